/*
 * Cancels the current receipt through the main window, passing the panel's reloading value; this
 * panel's view is not refreshed here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class ReceiptCancelListener implements ActionListener {

        final GastroReceiptPanel window;

        ReceiptCancelListener(GastroReceiptPanel window) {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            ApplicationContext.getMainWindow().cancelReceipt(window.reloading);
        }
    }
