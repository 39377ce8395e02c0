/*
 * Runnable that calls showButton for BTN_PCLOYALTY_IMPORT_RULE on the given panel and then
 * refreshes the panel's buttons.
 */
package unnamed;

class LoyaltyImportRefreshTask implements Runnable {
    
    final ReceiptButtonPanel target;
    
    LoyaltyImportRefreshTask(ReceiptButtonPanel panel) {
        this.target = panel;
    }
    
    @Override
    public void run() {
        target.showButton(ButtonId2.BTN_PCLOYALTY_IMPORT_RULE);
        target.refreshButtons();
    }
    
}
