package unnamed;

/**
 * A product entry. It extends the raw Comparable, so compareTo accepts any object.
 */
public interface Product extends Comparable
{
  String getName();
  String getSymbol();
  Value2 getType() throws DataException;
  String getDescription();
  /**
   * Tax id (NIP) of the wrapped customer.
   */
  String getTaxId();
}
