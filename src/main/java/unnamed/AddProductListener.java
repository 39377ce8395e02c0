/*
 * Opens the card registration view in a tab, passing the panel's dialogs, loyalty context and
 * refreshed value, and refreshes the receipt view once showTab returns.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class AddProductListener implements ActionListener {

        final GastroReceiptPanel window;

        AddProductListener(GastroReceiptPanel window) {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            WindowHandle w = ApplicationContext.getInstance().createCardRegistrationView(window.dialogs, window.loyaltyContext, window.refreshed);
            window.dialogs.showTab(w, true);
            window.refreshView();
        }
    }
