/*
 * Runnable that, when run, makes the given ReceiptButtonPanel refresh its buttons.
 */
package unnamed;

class CartRefreshTask implements Runnable {
    
    final ReceiptButtonPanel target;
    
    CartRefreshTask(ReceiptButtonPanel panel) {
        this.target = panel;
    }
    
    @Override
    public void run() {
        target.refreshButtons();
    }
    
}
