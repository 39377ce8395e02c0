/*
 * Asks the remote document service on a worker thread whether any SS document was written that
 * day. The answer goes to saved and any failure to error, and the latch is ended afterwards.
 */
package unnamed;

class SaveTask4 implements Runnable {
  DetailedException error;
  
  boolean saved;
  
  private ProgressLogger latch;
  
  final DocumentService2 service;
  
  SaveTask4(DocumentService2 service, ProgressLogger latch) {
    this.service = service;
    this.latch = null;
    this.error = null;
    this.saved = false;
    this.latch = latch;
  }
  
  @Override
  public void run() {
    try {
      // If this call throws, saved keeps its initial false, which isSaved then returns.
      this.saved = this.service.remote.isAnySSDocumentThisDayWritten();
    } catch (DetailedException e) {
      this.error = e;
    } catch (RuntimeException e) {
      this.error = new DetailedException(e.getMessage(), e);
    } finally {
      this.latch.end();
    }
  }
  
  public boolean isSaved() {
    return this.saved;
  }
}
