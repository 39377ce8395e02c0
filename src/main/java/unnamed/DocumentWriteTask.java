/*
 * Saves the given document as an SS document through the remote service on a worker thread. The
 * saved record goes to result, a failure goes to error, and the latch is ended at the end either
 * way.
 */
package unnamed;

class DocumentWriteTask implements Runnable {
  DetailedException error;
  
  FieldAccessor result;
  
  private FieldAccessor document;
  
  private ProgressLogger latch;
  
  final DocumentService2 service;
  
  DocumentWriteTask(DocumentService2 service, FieldAccessor document, ProgressLogger latch) {
    this.service = service;
    this.latch = null;
    this.error = null;
    this.result = null;
    this.document = document;
    this.latch = latch;
  }
  
  @Override
  public void run() {
    try {
      // DocumentService2.writeDocument reads only error after waiting; result is kept here but not
      // used there.
      this.result = this.service.remote.saveSSDocument(this.document);
    } catch (DetailedException e) {
      this.error = e;
    } catch (RuntimeException e) {
      this.error = new DetailedException(e.getMessage(), e);
    } finally {
      this.latch.end();
    }
  }
}
