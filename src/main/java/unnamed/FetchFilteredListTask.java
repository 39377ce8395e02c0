/*
 * Opens a filtered view in run, passing ids, date range, extra flag, date type, filter value,
 * limit and settings straight to the store; result or error is set and progress is ended in every
 * case.
 */
package unnamed;

public class FetchFilteredListTask implements Runnable {

   RefreshableView result = null;
   DbException error = null;

   private ProgressLogger progress = null;
   private DbService store =null;
   /**
    * The {0} default is replaced by whatever the constructor receives, including null.
    */
   private int[] ids = {0};
   private CalendarDate from = null;
   private CalendarDate to = null;
   private DocumentDateType dateType;
   private Value2 filterValue = null;
   /**
    * May be null; it is passed on unchanged.
    */
   private Integer limit = null;
   private FilterSettings settings = null;
   private boolean flag = false;

   /**
    * Argument order differs from field order: extra lands in flag and is passed fourth to the
    * store.
    */
   FetchFilteredListTask(DbService store, int[] customerIds, CalendarDate startTG, CalendarDate endTG, boolean extra, ProgressLogger progress, DocumentDateType dateType, Value2 filterValue, Integer limit, FilterSettings settings) {
     this.store = store;
     this.progress = progress;
     this.ids = customerIds;
     this.from = startTG;
     this.to = endTG;
     this.flag = extra;
     this.dateType = dateType;
     this.filterValue = filterValue;
     this.limit = limit;
     this.settings = settings;
  }

  public void run() {
     try {

        result = store.createFilteredIterator(this.ids, from, to, flag, dateType, filterValue, limit, settings);

     }
     catch (DbException ex) {
           error = ex;
     } catch (RuntimeException ex) {
        error = new DbException(ex.getMessage(), ex);

     } finally {
        progress.end();
     }
  }


}
