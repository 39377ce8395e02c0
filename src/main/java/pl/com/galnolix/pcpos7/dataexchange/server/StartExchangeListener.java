/*
 * Passes start button clicks to the panel that starts the exchange.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Start button of the main panel.
 */
class StartExchangeListener implements ActionListener {

    final ExchangePanel panel;

    StartExchangeListener(ExchangePanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Repeated clicks do nothing once the exchange has started.
        panel.startExchange();
    }
}
