package unnamed;

/**
 * Worker used by AssortmentService.listRecords that reads every record from the service's context
 * into result.
 */
class LoadAllTask2 implements Runnable {
  
  RefreshableView result = null;
  DetailedException error = null;
  private ProgressLogger progress = null;
  
  final AssortmentService service;
  
  LoadAllTask2(AssortmentService service, ProgressLogger progress) {
    this.service = service;
    this.progress = progress;
  }
  
  @Override
  public void run() {
    try {
      
      result = service.context.getRecordsAll();
      
    } catch (DetailedException ex) {
      // Stored unwrapped so listRecords receives the original exception; only unchecked failures
      // are wrapped.
      this.error = ex;
    } catch (RuntimeException ex) {
      this.error = new DetailedException(ex.getMessage(), ex);
    } finally {
      this.progress.end();
    }
  }
  
}
