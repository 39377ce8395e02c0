package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Collects receipt data for one POS and date and writes it on a connection.
 */
public abstract interface ReceiptWriter
{
  public abstract CalendarDate getDate();
  
  public abstract int getPosId();
  
  public abstract void write(DbConnection paramDbConnection)
    throws ReceiptException2;
  
  public abstract void setActive(boolean paramBoolean);
  
  /**
   * Commit and rollback follow a successful or failed write of the whole batch.
   */
  public abstract void commit();
  
  public abstract void rollback();
  
  public abstract void addDocument(FieldAccessor paramFieldAccessor);
  
  public abstract void addReport(FieldAccessor paramFieldAccessor);
  
  public abstract void addOperation(FieldAccessor paramFieldAccessor);
  
  public abstract void addCounterOperation(FieldAccessor paramFieldAccessor);
  
  public abstract void addEntry(FieldAccessor paramFieldAccessor);
  
  public abstract void setAmounts(INumber paramInumber1, INumber paramInumber2);
  
  public abstract void updateDocument(FieldAccessor paramFieldAccessor);
  
  public abstract int getDocumentId();
}
