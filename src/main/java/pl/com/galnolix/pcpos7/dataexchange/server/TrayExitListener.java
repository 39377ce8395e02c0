package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Tray menu item "Zakończ": the frame is hidden, so the program is stopped without a question.
 */
class TrayExitListener implements ActionListener {

    final ExchangeWindow window;

    TrayExitListener(ExchangeWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.confirmClose(true);
    }
}
