/*
 * Runnable whose run method makes the given ReceiptButtonPanel refresh its buttons.
 */
package unnamed;

class ItemsRefreshTask implements Runnable {
    
    final ReceiptButtonPanel target;
    
    ItemsRefreshTask(ReceiptButtonPanel panel) {
        this.target = panel;
    }
    
    @Override
    public void run() {
        target.refreshButtons();
    }
}
