/*
 * Fetches the last cashier clearing for an id from the cashier database on a worker thread, with
 * or without details. The record goes to result and failures go to error or interruptError; the
 * latch is then ended for the waiting caller.
 */
package unnamed;

class ReportTask implements Runnable {
  public FieldAccessor result;
  
  DetailedException error;
  
  RecordLoadException interruptError;
  
  private Value2 id;
  
  private ProgressLogger latch;
  
  private PosDataService options;
  
  private LineItemRegistry shiftInfo;
  
  private ReceiptEditor4 printer;
  
  private CalendarDate date;
  
  private boolean withDetails;
  
  final CashierService cashierService;
  
  ReportTask(CashierService cashierService, Value2 id, CalendarDate date, ProgressLogger latch, PosDataService options, LineItemRegistry shiftInfo, ReceiptEditor4 printer, boolean withDetails) {
    this.cashierService = cashierService;
    this.result = null;
    this.error = null;
    this.interruptError = null;
    this.latch = null;
    this.options = null;
    this.withDetails = true;
    this.id = id;
    this.latch = latch;
    this.shiftInfo = shiftInfo;
    this.printer = printer;
    this.options = options;
    this.date = date;
    this.withDetails = withDetails;
  }
  
  @Override
  public void run() {
    try {
      // The latch is also handed to the database call, so the call gets the same object that the
      // finally block later ends.
      this.result = this.cashierService.database.getLastCashierClearing(this.id, this.latch, this.withDetails);
    } catch (DetailedException e) {
      this.error = e;
    } catch (RuntimeException e) {
      this.error = new DetailedException(e.getMessage(), e);
    } catch (RecordLoadException e) {
      // A RecordLoadException is kept apart in interruptError and error stays null, so the caller
      // can tell this case from other failures.
      this.interruptError = new RecordLoadException(e.getMessage(), e);
    } finally {
      this.latch.end();
    }
  }
}
