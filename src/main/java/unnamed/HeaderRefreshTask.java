/*
 * Runnable that, when run, asks the given ReceiptButtonPanel to refresh its buttons.
 */
package unnamed;

class HeaderRefreshTask implements Runnable {
    
    final ReceiptButtonPanel target;
    
    HeaderRefreshTask(ReceiptButtonPanel panel) {
        this.target = panel;
    }
    
    @Override
    public void run() {
        target.refreshButtons();
    }
    
}
