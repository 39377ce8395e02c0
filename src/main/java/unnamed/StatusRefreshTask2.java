/*
 * Runnable that, when run, tells the given ReceiptButtonPanel to refresh its buttons.
 */
package unnamed;

class StatusRefreshTask2 implements Runnable {
    
    final ReceiptButtonPanel target;
    
    StatusRefreshTask2(ReceiptButtonPanel panel) {
        this.target = panel;
    }
    
    @Override
    public void run() {
        target.refreshButtons();
    }
}
