/*
 * Sale callback that builds the payment view for the sold transaction and shows it as a tab dialog
 * in the panel's session window.
 */
package unnamed;

import java.util.HashSet;

class ReceiptPrintHandler implements SaleCallback {
    final ItemDisplayPanel panel;

    @Override
    public void onItemSold(SaleTransaction transaction) {
        ReceiptPaymentDialog dialog = ApplicationContext.getInstance().createPaymentView(this.panel.sessionContext, transaction, null, null, false, null, new HashSet(), false, false);
        this.panel.sessionContext.showTabDialog(dialog, true);
    }

    ReceiptPrintHandler(ItemDisplayPanel panel) {
        this.panel = panel;
    }
}
