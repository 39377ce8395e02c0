/*
 * Status-panel button handler that opens the price change window. Afterward it clears the panel's
 * price-update state when the session's permission entries list is empty.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class CheckEmptyListener implements ActionListener {

    final GastroStatusInfoPanel panel;

    CheckEmptyListener(GastroStatusInfoPanel statusinfopanel) {
        this.panel = statusinfopanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        MiniMarketFunctions.openPriceChangeWindow();
        // The entries are checked after the window call, so the panel is cleared only if nothing
        // remains.
        if (MainApplication.getSession().getPermissions().getEntries().length == 0) {
            panel.priceUpdateCleared();
        }
    }
}
