/*
 * Save action of the configurator: copies the current check box states into settings, then closes
 * the window through setModal(false) and prints any ApplicationException.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveOptionsListener implements ActionListener {

        final PrintCompanyConfigurator view;

        SaveOptionsListener(PrintCompanyConfigurator view_) {
            view = view_;
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            view.storeCheckBoxes();
            try {
                view.setModal(false);
            } catch (ApplicationException e) {
                e.printStackTrace();
            }
        }
    }
