/*
 * Runnable that returns the main window to its main screen; CancelReceiptListener runs or queues
 * it on the event thread after a cancel.
 */
package unnamed;

class CancelReceiptFinishTask implements Runnable {
    
    final CancelReceiptListener listener;
    
    CancelReceiptFinishTask(CancelReceiptListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        ApplicationContext.getMainWindow().returnToMainScreen();
    }
    
}
