/*
 * Worker that calls getDocumentsByList with a date range and a list. It stores the view in result,
 * or in error a DetailedException wrapping the failure's message and cause.
 */
package unnamed;

import java.util.List;

class ListTask2 implements Runnable {
  
  RefreshableView result = null;
  DetailedException error = null;
  private ProgressLogger progress = null;
  private CalendarDate dateFrom;
  private CalendarDate dateTo;
  private List list;
  final ShiftRepository repository;

	ListTask2(
      ShiftRepository repository,
      ProgressLogger progress, 
      CalendarDate dateFrom, 
      CalendarDate dateTo, 
      List list
  ) {
    this.repository = repository;
    this.progress = progress;
    this.dateFrom = dateFrom;
    this.dateTo = dateTo;
    this.list = list;
  }
  
  @Override
  public void run() {
    try {

			result = repository.backend.getDocumentsByList(dateFrom, dateTo, list);
      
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
