/*
 * Runs one of three backend range queries over the period from dateFrom to dateTo on a worker
 * thread, chosen by mode. It stores the view in result and any failure in error, then ends the
 * latch.
 */
package unnamed;

import java.util.List;

class DocumentTypeTask2 implements Runnable {
  RefreshableView result;
  
  DetailedException error;
  
  private ProgressLogger latch;
  
  private Value2 productId;
  
  private CalendarDate dateFrom;
  
  private CalendarDate dateTo;
  
  private List items;
  
  GroupType mode;
  
  final ShiftRepository repository;
  
  DocumentTypeTask2(ShiftRepository repository, ProgressLogger latch, List items, GroupType mode, CalendarDate startDate, CalendarDate endDate) {
    this.repository = repository;
    this.result = null;
    this.error = null;
    this.mode = GroupType.DUMMY;
    this.latch = latch;
    this.productId = null;
    this.dateFrom = startDate;
    this.dateTo = endDate;
    this.items = items;
    this.mode = mode;
  }
  
  @Override
  public void run() {
    try {
      // productId is never set from the constructor, so DUMMY mode queries with a null id. items
      // are used only by the POS_GROUP and CASHIER branches. Any other mode leaves result null and
      // error unset.
      if (this.mode == GroupType.DUMMY) {
        this.result = this.repository.backend.getRecordsByRange(this.productId, this.dateFrom, this.dateTo);
      } else if (this.mode == GroupType.POS_GROUP) {
        this.result = this.repository.backend.getRecordsByListRange(this.items, this.dateFrom, this.dateTo);
      } else if (this.mode == GroupType.CASHIER) {
        this.result = this.repository.backend.getRecordsByListRangeAlt(this.items, this.dateFrom, this.dateTo);
      }
    } catch (RuntimeException e) {
      this.error = new DetailedException(e.getMessage(), e);
    } catch (DetailedException e) {
      // A DetailedException is wrapped in a fresh one too, so the caller always finds the original
      // failure as the cause.
      this.error = new DetailedException(e.getMessage(), e);
    } finally {
      this.latch.end();
    }
  }
}
