/*
 * Reads the documents for one POS id and date filter from the outer service's config, turns each
 * one into a record view, and collects them in results. RemoteTaskService.getTasks runs it on a
 * new thread and waits on the latch. Each of the three handled exceptions is printed and wrapped
 * into failure, which getTasks rethrows. The latch end call in finally wakes the waiting caller
 * whether the read finished or failed.
 */
package unnamed;

import java.util.ArrayList;

class ActiveTasksFetcher implements Runnable{
    ArrayList results = null;
    ShiftException failure= null;
    private Value2 posId = null;
    private CalendarDate filter = null;
    private ProgressLogger latch = null;
    final RemoteTaskService outer;

    ActiveTasksFetcher(RemoteTaskService outer, ProgressLogger latch, Value2 posId, CalendarDate filter){
        this.outer = outer;
        this.results = null;
        this.failure = null;
        this.latch = latch;
        this.posId = posId;
        this.filter = filter;
    }
    public void run() {
        // A fresh list is made on each run, so results is empty rather than null when the read
        // fails before the first row.
        this.results = new ArrayList();
        RefreshableView it = null;
        try{
            // marks DataException as possibly thrown for the handler below
            if (false) {
                throw (DataException) null;
            }
            it = this.outer.config.getDocumentsOrAll(posId, filter);
            while(it.next()){
                this.results.add(ReceiptRefundFactory.createRecordView(it.getModel()));
            }
            it.close();
        }
        catch(EReceiptStateException hg){
            hg.printStackTrace();
            this.failure = new ShiftException(hg.getMessage(), hg);
        }
        catch(DetailedException q){
            q.printStackTrace();
            this.failure = new ShiftException(q.getMessage(), q);
        }
        catch(final DataException fg){
            fg.printStackTrace();
            this.failure = new ShiftException(fg.getMessage(), fg);
        }
        finally{
            // The latch is released before the view is closed, so the caller may resume while
            // the close is still running.
            this.latch.end();
            if( it != null ){
                it.close();
            }
        }
    }
}
