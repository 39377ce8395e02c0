package unnamed;

/**
 * Lot quantity is an int here, while line quantities elsewhere are INumber.
 */
public interface LotInfo {
   IdValue getLotId();

   int getLotQuantity();

   String getLotNumber();
}
