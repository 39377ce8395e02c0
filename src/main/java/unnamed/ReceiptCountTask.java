/*
 * Fetches the receipt rows for the hourly report on its own thread. It leaves either a cursor in
 * result or a wrapped failure in error for the thread waiting on the latch.
 */
package unnamed;

import java.util.List;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

//tworzenie danych raportu w osobnym wątku

class ReceiptCountTask implements Runnable {

  RefreshableView result;
  ConfigException2 error;
  private AwaitableProgress latch;
  private CalendarDate startDate;
  private CalendarDate endDate;
  private List registers;
  final HourlyCashReport owner;

  ReceiptCountTask(HourlyCashReport owner, AwaitableProgress latch, List registers, GroupType item,CalendarDate start, CalendarDate end) {
    this.owner = owner;
    result = null;
    error = null;
    this.registers = registers;
    this.latch = latch;
    this.startDate = start;
    this.endDate = end;
  }

  @Override
  public void run() {
    try {
      result = MainApplication.getDatabase().getPrinterQueue().buildDocumentCopy(registers, startDate, endDate, true);

    } catch (RuntimeException e) {
      error = new ConfigException2(e.getMessage(), e);
    } catch (DbException e) {
      error = new ConfigException2(e.getMessage(), e);
    } finally {
      // Ending the latch in finally wakes the waiting thread on success and failure alike; result
      // or error is set before that.
      latch.end();
    }

  }
}
