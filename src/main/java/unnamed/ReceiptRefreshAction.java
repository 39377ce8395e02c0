/*
 * Refreshes the whole receipt panel, then, when a cashier event source exists and a receipt is
 * loaded, sends the updated receipt to that source wrapped in adapters.
 */
package unnamed;

import pl.com.galnolix.cashierevents.ReceiptAdapter;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ReceiptRefreshAction implements Action2 {

    final GastroReceiptPanel d;

    ReceiptRefreshAction(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void perform() {
        d.refreshAll();

        // The cast requires the loaded receipt to be a ReceiptEditor2.
        if (MainApplication.getCashierEventSource() != null && d.receipt != null)
            MainApplication.getCashierEventSource().updateReceipt(new ReceiptAdapter(new LoyaltyTransInfoAdapter((ReceiptEditor2) d.receipt)));
    }
}
