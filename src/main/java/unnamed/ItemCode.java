/*
 * Read access to an item code: barcode, product info and length; reading the barcode may throw
 * DataException.
 */
package unnamed;

public interface ItemCode
{
  String getBarcode() throws DataException;
  Value2 getProductInfo();
  Integer getLength();
}
