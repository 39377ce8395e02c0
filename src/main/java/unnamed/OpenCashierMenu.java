/*
 * Opens the cashier menu on the main window taken from the application context; the receipt view
 * is not refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenCashierMenu implements ActionListener {

    final GastroReceiptPanel d;

    OpenCashierMenu(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ApplicationContext.getMainWindow().openCashierMenu();
    }
}
