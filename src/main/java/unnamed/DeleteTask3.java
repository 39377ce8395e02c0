/*
 * Worker used by AssortmentService.removeStation that calls getRecordLink on the service's context
 * for the given key, and reports any failure through error.
 */
package unnamed;

class DeleteTask3 implements Runnable {
  
  DetailedException error = null;
  private Value2 key = null;
  private ProgressLogger progress = null;
  
  final AssortmentService service;
  
  DeleteTask3(AssortmentService service, Value2 key, ProgressLogger progress) {
    this.service = service;
    this.key = key;
    this.progress = progress;
  }
  
  @Override
  public void run() {
    try {

      service.context.getRecordLink(key);

    } catch (DetailedException ex) {
      // Kept unwrapped, so removeStation's catch sees the original DetailedException; runtime and
      // CauseWrappedException failures are wrapped instead.
      this.error = ex;
    } catch (RuntimeException ex) {
      this.error = new DetailedException(ex.getMessage(), ex);
    } catch (CauseWrappedException ex) {
      this.error = new DetailedException(ex.getMessage(), ex);
    } finally {
      this.progress.end();
    }
  }
  
}
