/*
 * Handles remote tasks over a ShiftBackend by running each backend call on a new thread and
 * blocking the caller until that thread ends a latch. getTasks, addTask and removeTask share the
 * same steps: create an AwaitableProgress, start the matching worker, await, wrap a wait failure
 * into ShiftException, then rethrow the worker's failure or return its result. getTaskQueue builds
 * a TaskMonitor over the session's positions, which calls getTasks repeatedly in the background.
 */
package unnamed;

import java.util.List;

public class RemoteTaskService implements RemoteTaskHandler{
    ShiftBackend config = null;
    private ShiftRepository context = null;

    protected RemoteTaskService(ShiftBackend backend){
        super();
        this.config = backend;
    }

    /**
     * Must be called before getTaskQueue, which dereferences the context.
     */
    public void setContext(final ShiftRepository context) {
        this.context = context;
    }

    @Override
    public TaskQueue2 getTaskQueue() throws ShiftException {
        try
        {
            // The positions list becomes the monitor's task list, which its refresh thread
            // iterates on every pass.
            return new TaskMonitor(this, this.context.getSession().getPositions(true));
        }
        catch(final PrinterConfigException z){
            throw new ShiftException(z.getMessage(), z);
        }
   }


    @Override
    public List getTasks(Value2 posId, CalendarDate filter) throws ShiftException {
        final AwaitableProgress progress = PcPos7Database.createCache();
        final ActiveTasksFetcher fetcher = new ActiveTasksFetcher(this,  progress, posId, filter);
        new Thread(fetcher).start();
        try{
            progress.await();
        }
        catch(final RequestException je){
            throw new ShiftException("Błąd podczas pobierania aktywnych zdalnych zadań przydzielonych kasie o posid = "+
                                      posId.toString(), je);
       }
       // Read only after await returns, which happens once the worker has ended the latch in its
       // finally block.
       if( fetcher.failure != null )
            throw fetcher.failure;
        else return fetcher.results;
    }

    @Override
    public Value2 addTask(ReceiptLine4 request) throws ShiftException {
        final AwaitableProgress progress = PcPos7Database.createCache();
        final TaskReader reader = new TaskReader(this, progress, request);
        new Thread(reader).start();
        try{
            progress.await();
        }
        catch(final RequestException je){
            throw new ShiftException("Błąd podczas odczytu danych", je);
       }
       // On success, result holds the key that config.getKeyFromDocument returned for the
       // request's fields.
       if( reader.failure != null )
            throw reader.failure;
        else
            return reader.result;
    }


    @Override
    public void removeTask(Value2 taskId, Value2 posId) throws ShiftException {
       final AwaitableProgress progress = PcPos7Database.createCache();
        final TaskRemover remover = new TaskRemover(this, progress, taskId, posId);
        new Thread(remover).start();
        try{
            progress.await();
        }
        catch(final RequestException je){
            throw new ShiftException("Błąd podczas usuwania zdalnego zadania przydzielonego kasie o taskid = "+
                                      taskId.toString(), je);
       }
       if( remover.failure != null )
            throw remover.failure;
    }
}
