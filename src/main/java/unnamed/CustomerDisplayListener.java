/*
 * Resets the display manager returned by MainApplication when the action fires; when that manager
 * is null, the action does nothing at all.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

    class CustomerDisplayListener implements ActionListener {

        final GastroReceiptPanel window;

        CustomerDisplayListener(GastroReceiptPanel window) {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            ConfigurableLabel d = MainApplication.getDisplayManager();
            if (d != null) {
                d.reset();
            }
        }
    }
