/*
 * Handles the export counters menu item by asking the window to confirm the database risk before
 * the counters editor opens.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CountersListener implements ActionListener {

    final ExchangeWindow window;

    CountersListener(ExchangeWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.confirmDatabaseRisk();
    }
}
