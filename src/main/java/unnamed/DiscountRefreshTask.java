/*
 * Runnable that, when run, has the given ReceiptButtonPanel refresh its buttons.
 */
package unnamed;

class DiscountRefreshTask implements Runnable {
    
    final ReceiptButtonPanel target;
    
    DiscountRefreshTask(ReceiptButtonPanel panel) {
        this.target = panel;
    }
    
    @Override
    public void run() {
        target.refreshButtons();
    }
    
}
