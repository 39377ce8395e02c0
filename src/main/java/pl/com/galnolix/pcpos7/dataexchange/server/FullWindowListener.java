/*
 * Tray popup action that brings the main window back from the tray to the screen.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FullWindowListener implements ActionListener {

    final ExchangeWindow window;

    FullWindowListener(ExchangeWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.restoreWindow();
    }
}
