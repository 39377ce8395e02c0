/*
 * Submit handler for the resend export dialog: builds the exchange request from the dialog, closes
 * the dialog, and runs the service exchange, passing the main panel.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportFinishListener implements ActionListener {

    final DataExchangeDialog dialog;
    final ExportProgressRunnable parent;

    ExportFinishListener(ExportProgressRunnable parent, DataExchangeDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // The request is read before dispose, so if createRequest throws, the dialog stays
            // open and the error is shown.
            ExchangeParameters params = dialog.createRequest();
            dialog.dispose();
            parent.window.engine.getExchangeModule().runServiceExchange(parent.window.mainPanel, params);
        } catch (Throwable ex) {
            parent.window.logAndShowError(
                    MessageBundle.getInstance().getString("TWindowDataExchange.Blad"), ex.getMessage(), ex);
        }
    }
}
