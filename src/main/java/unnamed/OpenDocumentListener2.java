/*
 * Opens the documents view. PromoButtonFactory builds a window from the panel's dialogs, the
 * standard key set, the documents icon and the current receipt, and the window is shown as a tab.
 * No view refresh follows it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class OpenDocumentListener2 implements ActionListener {

        final GastroReceiptPanel window;

        OpenDocumentListener2(GastroReceiptPanel window) {
            this.window = window;
        }

        /**
         * Otwarcie formatki do obslugi dokumentów.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            WindowHandle w = PromoButtonFactory.createActionButton(window.dialogs, PosKeyDefinitions.STANDARD_KEY, IconRegistry.DOCUMENTS_ICON, window.receipt);
            window.dialogs.showTab(w, true);
        }
    }
