/*
 * Sums the documents for one key over a period into a ReceiptAccumulator. The accumulator is
 * seeded with the amount the application's database device reports for that key, then receives
 * every model from the backend's period view. Every failure type is rewrapped into error. report
 * is assigned before the view is read, so after a failure partway through the loop it is non-null
 * but holds only the rows added so far; callers check error first.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;

class SumTask implements Runnable {
  
  DetailedException error = null;
  private ProgressLogger progress = null;
  private Value2 key = null;
  ReceiptAccumulator report = null;
  private CalendarDate dateFrom = null;
  private CalendarDate dateTo = null;
  final ShiftRepository repository;
  
  SumTask(
      ShiftRepository repository,
      ProgressLogger progress, 
      Value2 key, 
      CalendarDate dateFrom, 
      CalendarDate dateTo 
  ) {
    this.repository = repository;
    this.progress = progress;
    this.key = key;
    this.dateFrom = dateFrom;
    this.dateTo = dateTo;
  }
  
  @Override
  public void run() {
    RefreshableView view = null;
    try {
      
      // Read before the view is opened, so a failure here leaves report and view both null.
      INumber employee = MainApplication.getDatabase().getDevice().getAmount(key);
      report = new ReceiptAccumulator(employee);
      
      view = repository.backend.getDocumentsByPeriod(key, dateFrom, dateTo);
      // Each row is added in view order; an empty view leaves the accumulator with just its
      // starting amount.
      while (view.next()) {
        report.addRecord(view.getModel());
      }

		} catch (RuntimeException ex) {
      this.error = new DetailedException(ex.getMessage(), ex);
		} catch (DetailedException ex) {
      this.error = new DetailedException(ex.getMessage(), ex);
		} catch (DataException ex) {
      // DataException and ShiftException are wrapped the same way as the other failures, so
      // callers only ever see DetailedException in error.
      this.error = new DetailedException(ex.getMessage(), ex);
		} catch (ShiftException ex) {
      this.error = new DetailedException(ex.getMessage(), ex);
    } finally {
      // The view is closed even on failure, but only if the backend returned one.
      if (view != null)
        view.close();
			// Signalled last, so the caller sees the view already closed.
			this.progress.end();
    }
  }
  
}
