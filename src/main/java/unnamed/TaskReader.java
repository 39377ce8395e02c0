package unnamed;

/**
 * Looks up the request's task id in the backend. The result stays null if the lookup fails.
 */
class TaskReader implements Runnable{
    Value2 result;
    ShiftException failure= null;
    private ReceiptLine4 task;
    private ProgressLogger latch = null;
    final RemoteTaskService outer;

    TaskReader(RemoteTaskService outer, ProgressLogger latch, ReceiptLine4 task){
        this.outer = outer;
        this.result = null;
        this.failure = null;
        this.latch = latch;
        this.task = task;
    }
    public void run() {
        try{
            this.result = this.outer.config.findTask(task.getSourceId());
        }
        catch(DetailedException q){
            q.printStackTrace();
            this.failure = new ShiftException(q.getMessage(), q);
        }
        finally{
            this.latch.end();
        }
    }
}
