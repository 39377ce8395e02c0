/*
 * Runnable that, when run, asks the given ReceiptButtonPanel to refresh its buttons.
 */
package unnamed;

class PaymentRefreshTask implements Runnable {
    
    final ReceiptButtonPanel target;
    
    PaymentRefreshTask(ReceiptButtonPanel panel) {
        this.target = panel;
    }
    
    @Override
    public void run() {
        target.refreshButtons();
    }
    
}
