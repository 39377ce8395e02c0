package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu item "Zakończ": asks for confirmation when the configuration says so, then stops the engine.
 */
class ExitListener implements ActionListener {

    final ExchangeWindow window;

    ExitListener(ExchangeWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.confirmClose(false);
    }
}
