package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Submit handler of a dialog that no caller has given one: the request is not sent anywhere, and
 * the confirm button only closes the dialog.
 */
class DefaultSubmitListener implements ActionListener {

    final DataExchangeDialog dialog;

    DefaultSubmitListener(DataExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }
}
