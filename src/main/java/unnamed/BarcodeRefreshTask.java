/*
 * Runnable that, when run, asks the given ReceiptButtonPanel to refresh its buttons.
 */
package unnamed;

class BarcodeRefreshTask implements Runnable {
    
    final ReceiptButtonPanel target;
    
    BarcodeRefreshTask(ReceiptButtonPanel panel) {
        this.target = panel;
    }
    
    @Override
    public void run() {
        target.refreshButtons();
    }
    
}
