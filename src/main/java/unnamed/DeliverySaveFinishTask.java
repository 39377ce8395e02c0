/*
 * Runnable that, when run, returns the application's main window to its main screen.
 */
package unnamed;

class DeliverySaveFinishTask implements Runnable {
    
    final ReceiptDeliverySaveAction target;
    
    DeliverySaveFinishTask(ReceiptDeliverySaveAction action) {
        this.target = action;
    }
    
    @Override
    public void run() {
        ApplicationContext.getMainWindow().returnToMainScreen();
    }
}
