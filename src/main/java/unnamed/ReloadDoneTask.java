/*
 * Runs on the event thread after a reload and calls clearAll on the list's listener.
 */
package unnamed;

class ReloadDoneTask implements Runnable {
    final OperatorReloadTask reloadTask;

    ReloadDoneTask(OperatorReloadTask task) {
        reloadTask = task;
    }

    public void run() {
        reloadTask.outer.listener.clearAll();
    }
}
