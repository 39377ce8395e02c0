package unnamed;

/**
 * Lot quantity is an int here, while line quantities elsewhere are INumber.
 */
public interface LotInfo {
   Value2 getLotId() throws DbException, DocumentException;

   int getLotQuantity();

   String getLotNumber();
}
