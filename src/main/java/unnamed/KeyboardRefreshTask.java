/*
 * Runnable that, when run, tells the given ReceiptButtonPanel to refresh its buttons.
 */
package unnamed;

class KeyboardRefreshTask implements Runnable {
    
    final ReceiptButtonPanel target;
    
    KeyboardRefreshTask(ReceiptButtonPanel panel) {
        this.target = panel;
    }
    
    @Override
    public void run() {
        target.refreshButtons();
    }
    
}
