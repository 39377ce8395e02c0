/*
 * Service menu action that asks the window to record the update-all-products request in the
 * settings.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportRegistersListener implements ActionListener {

    final ExchangeWindow window;

    ImportRegistersListener(ExchangeWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.updateAllProducts();
    }
}
