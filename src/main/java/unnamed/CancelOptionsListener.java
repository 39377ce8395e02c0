/*
 * Close action of the company-print configurator. It points the view's settings back at the
 * defaults snapshot taken at construction, then closes through setModal(false) and only prints any
 * ApplicationException.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelOptionsListener implements ActionListener {

        final PrintCompanyConfigurator view;

        CancelOptionsListener(PrintCompanyConfigurator view_) {
            view = view_;
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            try {

                view.settings = view.defaults;
                view.setModal(false);
            } catch (ApplicationException e) {
                e.printStackTrace();
            }
        }
    }
