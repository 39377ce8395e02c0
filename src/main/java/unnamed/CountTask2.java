/*
 * Worker that calls the backend's getAllDocuments on its own thread. Unchecked exceptions and
 * DetailedException are both rewrapped into a new DetailedException that keeps the message and
 * cause.
 */
package unnamed;

/**
 * Fetches the POS groups; either result or error is set once end is called.
 */
class CountTask2 implements Runnable {
  
  RefreshableView result = null;
  DetailedException error = null;
  private ProgressLogger progress = null;
  
  final ShiftRepository repository;
  
  CountTask2(ShiftRepository repository, ProgressLogger progress) {
    this.repository = repository;
    this.progress = progress;
  }
  
  @Override
  public void run() {
    try {
      
      result = repository.backend.getAllDocuments();
      
    } catch (RuntimeException ex) {
      this.error = new DetailedException(ex.getMessage(), ex);
		} catch (DetailedException ex) {
      this.error = new DetailedException(ex.getMessage(), ex);
		} finally {
      // Runs in finally, so the waiting caller wakes whether or not the fetch failed.
      this.progress.end();
    }
  }
  
}
