package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Receipt writer for stations whose receipts are not written to the database: every call is
 * accepted and nothing is stored.
 */
class NullReceiptWriter implements ReceiptWriter
{
  private boolean active = false;

  public CalendarDate getDate() {
    return null;
  }

  public int getPosId() {
    return 0;
  }

  public void write(DbConnection connection) throws ReceiptException2 {
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void commit() {
  }

  public void rollback() {
  }

  public void addDocument(FieldAccessor document) {
  }

  public void addReport(FieldAccessor report) {
  }

  public void addOperation(FieldAccessor operation) {
  }

  public void addCounterOperation(FieldAccessor operation) {
  }

  public void addEntry(FieldAccessor entry) {
  }

  public void setAmounts(INumber sales, INumber returns) {
  }

  public void updateDocument(FieldAccessor document) {
  }

  public int getDocumentId() {
    return 0;
  }
}
