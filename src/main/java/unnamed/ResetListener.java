/*
 * Resets the receipt state through the main window, then refreshes this panel's view to show the
 * reset state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class ResetListener implements ActionListener {

        final GastroReceiptPanel window;

        ResetListener(GastroReceiptPanel window) {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent ae) {
            ApplicationContext.getMainWindow().resetReceiptState();
            window.refreshView();
        }
    }
