/*
 * Accepts every FiscalReportWriter call and stores nothing. The add, update and operation methods
 * return at once, write and applyDocument give fixed results without touching the connection, both
 * totals are TNumbersFactory.ZERO and every id is 0. Only setDeposit and getDeposit keep a value
 * between calls.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Fiscal report writer for stations whose reports are not written to the database: documents are
 * accepted and nothing is stored; totals stay zero.
 */
class NullReportWriter implements FiscalReportWriter
{
  private boolean active = false;
  private DepositDocument deposit = null;

  public CalendarDate getDate() {
    // Callers get null here, so any use of the report date needs a null check.
    return null;
  }

  public int getPosId() {
    return 0;
  }

  public int getWarehouseId() {
    return 0;
  }

  public INumber getSalesTotal() {
    return TNumbersFactory.ZERO;
  }

  public INumber getReturnsTotal() {
    return TNumbersFactory.ZERO;
  }

  public FieldAccessor write(DbConnection connection, boolean closeConnection) throws ReportException {
    // Returns null in place of a written report record and ignores closeConnection, so the given
    // connection is not closed here.
    return null;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void commit() {
  }

  public void rollback() {
  }

  public void addDocument(FieldAccessor document, DbConnection connection, boolean closeConnection) throws ReportException {
  }

  public boolean applyDocument(FieldAccessor document, DbConnection connection, boolean closeConnection) throws ReportException {
    // Always false, whatever document or connection is passed.
    return false;
  }

  public void addOperation(FieldAccessor operation, DbConnection connection, boolean closeConnection) {
  }

  public void addCounterOperation(FieldAccessor operation, DbConnection connection, boolean closeConnection) {
  }

  public void addEntry(FieldAccessor entry, DbConnection connection, boolean closeConnection) {
  }

  public void updateDocument(FieldAccessor document, DbConnection connection, boolean closeConnection) {
  }

  public DepositDocument getDeposit() {
    // Null until setDeposit is called, then the last deposit set.
    return deposit;
  }

  public void setDeposit(DepositDocument deposit) {
    this.deposit = deposit;
  }
}
