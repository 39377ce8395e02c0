/*
 * Finds records by text and reads their fields and summaries, backed by a product table. It also
 * adds receipts, removes records and reports readiness and a lock state. isBusy has a default that
 * simply reports isLocked.
 */
package unnamed;

public interface Importer
{
  public boolean isReady();
  
  public default boolean isBusy() {
    return isLocked();
  }
  
  public default void add(Value2 rec) throws ProductLookupException {
    remove(rec);
  }
   
  public void add(Receipt14 r) throws ProductLookupException;
  
  public FieldAccessor getFields(Value2 rec) throws ProductLookupException;
  
  public Value2[] find(String text) throws ProductLookupException;
  
  public ReceiptSummary5 getSummary(Value2 rec) throws ProductLookupException;
  
  public ProductTable3 getTable();

  public void remove(Value2 rec) throws ProductLookupException;

  public boolean isLocked();
}
