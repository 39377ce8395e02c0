/*
 * Receipt writer for one day and POS, fed with documents, reports, operations and entries, then
 * written on a caller's connection and committed or rolled back.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public abstract interface ReceiptWriter
{
  public abstract CalendarDate getDate();
  
  public abstract int getPosId();
  
  public abstract void write(DbConnection connection)
    throws ReceiptException2;
  
  public abstract void setActive(boolean active);
  
  public abstract void commit();
  
  public abstract void rollback();
  
  public abstract void addDocument(FieldAccessor document);
  
  public abstract void addReport(FieldAccessor report);
  
  public abstract void addOperation(FieldAccessor operation);
  
  public abstract void addCounterOperation(FieldAccessor operation);
  
  public abstract void addEntry(FieldAccessor entry);
  
  /**
   * flush sets these from the paired report writer's totals before calling write.
   */
  public abstract void setAmounts(INumber sales, INumber returns);
  
  public abstract void updateDocument(FieldAccessor document);
  
  /**
   * handleReport treats a value above zero as a completed report.
   */
  public abstract int getDocumentId();
}
