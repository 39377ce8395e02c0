/*
 * Calls the main window's toggleDrawer with false; the receipt view is not refreshed afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleCashDrawer implements ActionListener {

    final GastroReceiptPanel d;

    ToggleCashDrawer(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ApplicationContext.getMainWindow().toggleDrawer(false);
    }
}
