/*
 * Runnable that, when run, triggers refreshButtons on the given ReceiptButtonPanel.
 */
package unnamed;

class LedgerRefreshTask implements Runnable {
    
    final ReceiptButtonPanel target;
    
    LedgerRefreshTask(ReceiptButtonPanel panel) {
        this.target = panel;
    }
    
    @Override
    public void run() {
        target.refreshButtons();
    }
    
}
