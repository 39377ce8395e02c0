/*
 * Runnable whose run method asks the given ReceiptButtonPanel to refresh its buttons.
 */
package unnamed;

class TimerRefreshTask implements Runnable {
    
    final ReceiptButtonPanel target;
    
    TimerRefreshTask(ReceiptButtonPanel panel) {
        this.target = panel;
    }
    
    @Override
    public void run() {
        target.refreshButtons();
    }
    
}
