/*
 * Runnable that, when run, makes the given ReceiptButtonPanel refresh its buttons.
 */
package unnamed;

class TotalsRefreshTask implements Runnable {
    
    final ReceiptButtonPanel target;
    
    TotalsRefreshTask(ReceiptButtonPanel panel) {
        this.target = panel;
    }
    
    @Override
    public void run() {
        target.refreshButtons();
    }
    
}
