/*
 * Receives deletions by id and saved rate records from VatRateListImpl.save.
 */
package unnamed;

public interface VatRateListener2 {

  void onDelete(Value2 id) throws ApplicationException2;
  void onSave(FieldAccessor data) throws ApplicationException2;
  
}
