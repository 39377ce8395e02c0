/*
 * Calls config.updateDocument with the task id and POS id, running on a new thread started by
 * RemoteTaskService.removeTask. A DetailedException is printed and wrapped into failure.
 * removeTask rethrows it once the latch, ended in finally, lets it resume.
 */
package unnamed;

class TaskRemover implements Runnable{
    private Value2 taskId;
    private Value2 posId;
    private ProgressLogger latch = null;
    ShiftException failure= null;
    final RemoteTaskService outer;

    TaskRemover(RemoteTaskService outer, ProgressLogger latch, Value2 taskId, Value2 posId){
        this.outer = outer;
        this.failure = null;
        this.latch = latch;
        this.taskId = taskId;
        this.posId = posId;
    }
    public void run() {
        try{
            this.outer.config.updateDocument(taskId, posId);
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
