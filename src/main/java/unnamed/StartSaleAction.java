/*
 * Button action that runs one sale. A DisplayTotalUpdater is registered only around the sellItem
 * call, and ReceiptPrintHandler shows the payment view. Any exception is shown as an error
 * carrying its message.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartSaleAction implements ActionListener {
    final ItemDisplayPanel panel;

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            DisplayTotalUpdater updater = new DisplayTotalUpdater(this.panel);
            this.panel.saleSource.addListener(updater);
            this.panel.saleSource.sellItem(new ReceiptPrintHandler(this.panel));
            this.panel.saleSource.removeListener(updater);
        } catch (Exception e) {
            this.panel.sessionContext.showError("", e.getMessage(), e);
        }

    }

    StartSaleAction(ItemDisplayPanel panel) {
        this.panel = panel;
    }
}
