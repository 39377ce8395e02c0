/*
 * Describes a lot by its id, quantity and lot number.
 */
package unnamed;

public interface LotInfo {
   Value2 getLotId();

   int getLotQuantity();

   String getLotNumber();
}
