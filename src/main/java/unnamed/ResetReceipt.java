/*
 * Resets the receipt through the main window, then redraws the panel's view so that it shows the
 * reset state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetReceipt implements ActionListener {

    final GastroReceiptPanel d;

    ResetReceipt(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ApplicationContext.getMainWindow().resetReceipt();
        d.refreshView();
    }
}
