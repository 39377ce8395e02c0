/*
 * Runnable that, when run, makes the given ReceiptButtonPanel refresh all of its buttons.
 */
package unnamed;

class ReceiptFooterRefreshTask implements Runnable {
    
    final ReceiptButtonPanel target;
    
    ReceiptFooterRefreshTask(ReceiptButtonPanel panel) {
        this.target = panel;
    }
    
    @Override
    public void run() {
        target.refreshButtons();
    }
    
}
