/*
 * Worker that calls getDocumentsByKeyAlt, passing the dates first and the key last. It stores the
 * view in result, or a DetailedException with the failure's message and cause in error.
 */
package unnamed;

class FilterTask implements Runnable {
  
  RefreshableView result = null;
  DetailedException error = null;
  private ProgressLogger progress = null;
  private CalendarDate dateFrom;
  private CalendarDate dateTo;
  private Value2 key = null;
  final ShiftRepository repository;

	FilterTask(
      ShiftRepository repository,
      ProgressLogger progress, 
      CalendarDate dateFrom, 
      CalendarDate dateTo, 
      Value2 key
  ) {
    this.repository = repository;
    this.progress = progress;
    this.dateFrom = dateFrom;
    this.dateTo = dateTo;
    this.key = key;
  }
  
  @Override
  public void run() {
    try {
      
      result = repository.backend.getDocumentsByKeyAlt(dateFrom, dateTo, key);
      
    } catch (RuntimeException ex) {
      this.error = new DetailedException(ex.getMessage(), ex);
		} catch (DetailedException ex) {
      this.error = new DetailedException(ex.getMessage(), ex);
		} finally {
      // Runs in finally, so the waiting caller is released even when the query throws.
      this.progress.end();
    }
  }
}
