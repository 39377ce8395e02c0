/*
 * Runnable that, when run, triggers refreshButtons on the given ReceiptButtonPanel.
 */
package unnamed;

class TaxRefreshTask implements Runnable {
    
    final ReceiptButtonPanel target;
    
    TaxRefreshTask(ReceiptButtonPanel panel) {
        this.target = panel;
    }
    
    @Override
    public void run() {
        target.refreshButtons();
    }
    
}
