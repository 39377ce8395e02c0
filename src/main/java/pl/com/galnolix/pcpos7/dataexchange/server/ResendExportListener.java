/*
 * Service menu action for resending exports; the window checks the data format and asks for
 * confirmation first.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResendExportListener implements ActionListener {

    final ExchangeWindow window;

    ResendExportListener(ExchangeWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.resendExports();
    }
}
