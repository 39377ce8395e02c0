/*
 * Saves the servers of the given shift totals through the shift repository's backend on a worker
 * thread. The returned key goes to result and a failure goes to error, and the latch is ended in
 * every case.
 */
package unnamed;

class ShiftClearingTask implements Runnable {
  Value2 result;
  
  DetailedException error;
  
  private ShiftTotals2 shiftData;
  
  private ProgressLogger latch;
  
  final ShiftRepository repository;
  
  ShiftClearingTask(ShiftRepository repository, ProgressLogger latch, ShiftTotals2 shiftData) {
    this.repository = repository;
    this.result = null;
    this.error = null;
    this.shiftData = shiftData;
    this.latch = latch;
  }
  
  @Override
  public void run() {
    try {
      this.result = this.repository.backend.saveDocument(this.shiftData.getServers());
    } catch (ServiceException6 e) {
      // A ServiceException6 is replaced by a fixed message key with no cause attached, so its own
      // message and stack are not kept.
      this.error = new DetailedException("DbCtrl.shiftClearingDocWrite");
    } catch (DetailedException e) {
      this.error = e;
    } catch (RuntimeException e) {
      this.error = new DetailedException(e.getMessage(), e);
    } finally {
      this.latch.end();
    }
  }
}
