/*
 * Attached to all three check boxes of the configurator; any toggle copies every box state into
 * settings through storeCheckBoxes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionChangeListener implements ActionListener {

        final PrintCompanyConfigurator view;

        OptionChangeListener(PrintCompanyConfigurator view_) {
            view = view_;
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            view.storeCheckBoxes();
        }
    }
