/*
 * Reloads the receipt in the panel, then refreshes the view, so the view shows the reloaded data.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener6 implements ActionListener {

        final GastroReceiptPanel window;

        RefreshListener6(GastroReceiptPanel window) {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            window.reloadReceipt();
            window.refreshView();
        }
    }
