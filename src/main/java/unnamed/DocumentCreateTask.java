/*
 * Asks the shift repository's backend, on a worker thread, for the key of the given document. The
 * key goes to result, a failure goes to error, and the latch is ended at the end either way.
 */
package unnamed;

class DocumentCreateTask implements Runnable {
  Value2 result;
  
  DetailedException error;
  
  private FieldAccessor document;
  
  private ProgressLogger latch;
  
  final ShiftRepository repository;
  
  DocumentCreateTask(ShiftRepository repository, ProgressLogger latch, FieldAccessor document) {
    this.repository = repository;
    this.result = null;
    this.error = null;
    this.document = document;
    this.latch = latch;
  }
  
  @Override
  public void run() {
    try {
      this.result = this.repository.backend.getDocumentKey(this.document);
    } catch (DetailedException e) {
      this.error = e;
    } catch (RuntimeException e) {
      this.error = new DetailedException(e.getMessage(), e);
    } finally {
      // This ends the latch even after a failure; result then stays null and only error is set.
      this.latch.end();
    }
  }
}
