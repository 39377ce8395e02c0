/*
 * Supplies the rows for a rate list and stores, deletes and loads single rates by id.
 */
package unnamed;

public interface VatRateSource {
  
  RefreshableView getIterator();
  boolean isEditable();
  boolean isSaveable();
  void delete(Value2 id) throws ApplicationException2;
  void save(FieldAccessor data) throws ApplicationException2;
  VatRate5 load(Value2 id) throws ApplicationException2;
  
}
