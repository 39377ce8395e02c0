/*
 * Runnable that starts the main window's pending task.
 */
package unnamed;

class StartTaskRunnable implements Runnable {

    final ReceiptSaveAction owner;

    StartTaskRunnable(ReceiptSaveAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ApplicationContext.getMainWindow().startPendingTask();
    }
}
