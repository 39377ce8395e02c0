/*
 * Backs the task queue that RemoteTaskService.getTaskQueue returns, holding the position list, a
 * refresh thread and a date filter fixed at construction. start stores the listener and launches
 * the thread, which calls publishStatus for each position on every pass, and stop interrupts it.
 * publishStatus turns each position's tasks into colored HTML lines and tallies them by response.
 * It passes the lines to the listener only when those tallies differ from the last ones reported
 * for that position.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class TaskMonitor implements TaskQueue2{
    ArrayList tasks = null;
    private volatile ResultHandler listener;
    private RefreshThread refresher;
    CalendarDate filter;
    private HashMap lastCounts;

     final RemoteTaskService outer;

     TaskMonitor(final RemoteTaskService outer, final ArrayList tasks){
         this.outer = outer;
        this.tasks = tasks;
        this.refresher = new RefreshThread(this);
        // Taken once, so every refresh pass queries with the same date.
        this.filter = DateFactory.now();
        this.lastCounts = new HashMap();
    }

    @Override
    public List getTasks(){
        return this.tasks;
    }

    @Override
    public void start(ResultHandler listener){
        // The listener is set before the thread starts, because the first publishStatus call may
        // notify it at once.
        this.listener = listener;
        // A Thread can be started only once, so a second start call throws
        // IllegalThreadStateException.
        this.refresher.start();
    }

    @Override
    public void stop(){
        if( this.refresher.isAlive() )
            this.refresher.interrupt();
    }

    final void publishStatus(Value2 posId, final List tasks){
        final ArrayList list = new ArrayList();
        final StatusCounts counts = new StatusCounts(this);
        for(Iterator it = tasks.iterator();it.hasNext();){
            final ReceiptLine4 item = (ReceiptLine4)it.next();
            switch(item.getResponse()){
                case OK:
                    counts.completed++;
                    list.add("<font color=\"#9900FF\">Wykonała</font> : "+item.toString());
                    break;
                case ERR:
                    counts.errors++;
                    list.add("<font color=\"#E80000\">Zgłosiła błąd</font> przy: "+item.toString()+" <br>  Treść : <font color=\"#E80000\">"+item.getText()+"</font>");
                    break;
                case REQ:
                    counts.assigned++;
                    list.add("<font color=\"#990000\">Ma przydzielone</font> : "+item.toString());
                    break;
                case ACK:
                    counts.executing++;
                    list.add("<font color=\"#33FF66\">Wykonuje</font> : "+item.toString());
                    break;
            }
        }
        // With nothing to report and no earlier report for this POS, the listener is not called;
        // after an earlier report, dropping to zero counts is reported as a change.
        // notify only when the counts for this POS changed since the last report
        final StatusCounts last = (StatusCounts)this.lastCounts.get(posId.toString());
        if( list.size() == 0 && last == null ) return;
        // Example: two OK tasks and one ERR task give completed 2 and errors 1. If the last report
        // for this POS had the same four counts, nothing is sent, even when the error text
        // changed.
        if(last == null || !counts.sameAs(last) ){
            this.lastCounts.put(posId.toString(), counts);
            final String[] vals = (String[])list.toArray(new String[list.size()]);
            this.listener.handleResult(posId, vals);
        }
    }
}
