package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Shows the price change window, then rebuilds the fiscal panel when no price changes remain pending.
 */
class EmptyListListener implements ActionListener {

    final GastroReceiptPanel owner;

    EmptyListListener(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        MiniMarketFunctions.openPriceChangeWindow();

        // The rebuild is skipped while the session still holds pending price changes.
        if (MainApplication.getSession().getPermissions().getEntries().length == 0) {
            owner.fiscalPanel.rebuild();

        }

    }
}
