/*
 * Loads the active cashiers from the shift repository's backend on a worker thread into the
 * cashiers array. A failure goes to error, and the latch is ended afterwards.
 */
package unnamed;

class FetchCashiersTask implements Runnable {
  DetailedException error;
  
  Currency4[] cashiers;
  
  private ProgressLogger latch;
  
  final ShiftRepository repository;
  
  FetchCashiersTask(ShiftRepository repository, ProgressLogger latch) {
    this.repository = repository;
    this.error = null;
    this.latch = null;
    this.latch = latch;
  }
  
  @Override
  public void run() {
    try {
      // On failure cashiers stays null, so callers must check error first.
      this.cashiers = this.repository.backend.getActiveItems();
    } catch (DetailedException e) {
      this.error = e;
    } catch (RuntimeException e) {
      this.error = new DetailedException(e.getMessage(), e);
    } finally {
      this.latch.end();
    }
  }
}
