/*
 * Calls updateReceipt on the main window fetched from ApplicationContext whenever the button
 * fires; the event is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReceiptUpdateListener implements ActionListener {
    final GastroMainPanel panel;

    ReceiptUpdateListener(GastroMainPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        ApplicationContext.getMainWindow().updateReceipt();
    }
}
