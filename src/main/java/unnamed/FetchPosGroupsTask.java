/*
 * Loads the active POS groups from the shift repository's backend on a worker thread into
 * posGroups. A failure goes to error, and the latch is ended afterwards.
 */
package unnamed;

class FetchPosGroupsTask implements Runnable {
  DetailedException error;
  
  PaymentForm3[] posGroups;
  
  private ProgressLogger latch;
  
  final ShiftRepository repository;
  
  FetchPosGroupsTask(ShiftRepository repository, ProgressLogger latch) {
    this.repository = repository;
    this.error = null;
    this.latch = null;
    this.latch = latch;
  }
  
  @Override
  public void run() {
    try {
      // On failure posGroups stays null, so error has to be checked before the array is used.
      this.posGroups = this.repository.backend.getActiveRecords();
    } catch (DetailedException e) {
      this.error = e;
    } catch (RuntimeException e) {
      this.error = new DetailedException(e.getMessage(), e);
    } finally {
      this.latch.end();
    }
  }
}
