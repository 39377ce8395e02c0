/*
 * Report writer for one day and POS: it collects documents, operations and entries, exposes sales
 * and returns totals and a deposit, and writes, commits or rolls back when asked.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public abstract interface FiscalReportWriter
{
  public abstract CalendarDate getDate();
  
  public abstract int getPosId();
  
  public abstract int getWarehouseId();
  
  public abstract INumber getSalesTotal();
  
  public abstract INumber getReturnsTotal();
  
  /**
   * flush passes false for closeConnection so that one connection serves every writer; the
   * returned struct becomes the result of flush.
   */
  public abstract FieldAccessor write(DbConnection connection, boolean closeConnection)
    throws ReportException;
  
  public abstract void setActive(boolean active);
  
  public abstract void commit();
  
  public abstract void rollback();
  
  public abstract void addDocument(FieldAccessor document, DbConnection connection, boolean closeConnection)
    throws ReportException;
  
  /**
   * A true result makes the handler skip updateDocument for Type 2 documents.
   */
  public abstract boolean applyDocument(FieldAccessor document, DbConnection connection, boolean closeConnection)
    throws ReportException;
  
  public abstract void addOperation(FieldAccessor operation, DbConnection connection, boolean closeConnection);
  
  public abstract void addCounterOperation(FieldAccessor operation, DbConnection connection, boolean closeConnection);
  
  public abstract void addEntry(FieldAccessor entry, DbConnection connection, boolean closeConnection);
  
  public abstract void updateDocument(FieldAccessor document, DbConnection connection, boolean closeConnection);
  
  public abstract DepositDocument getDeposit();
  
  public abstract void setDeposit(DepositDocument deposit);
}
