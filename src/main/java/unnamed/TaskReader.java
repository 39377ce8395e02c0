package unnamed;

/**
 * Stores the request as a new task in the backend and keeps the new task's id. The result stays
 * null if storing fails.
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
            this.result = this.outer.config.getKeyFromDocument(task.getFields());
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
