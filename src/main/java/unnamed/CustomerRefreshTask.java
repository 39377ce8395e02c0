/*
 * Runnable that, when run, tells the given ReceiptButtonPanel to refresh its buttons.
 */
package unnamed;

class CustomerRefreshTask implements Runnable {
    
    final ReceiptButtonPanel target;
    
    CustomerRefreshTask(ReceiptButtonPanel panel) {
        this.target = panel;
    }
    
    @Override
    public void run() {
        target.refreshButtons();
    }
    
}
