/*
 * Action fired when the tray icon itself is activated; it restores the main window and removes the
 * tray icon.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrayRestoreListener implements ActionListener {

    final ExchangeWindow window;

    TrayRestoreListener(ExchangeWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.restoreWindow();
    }
}
