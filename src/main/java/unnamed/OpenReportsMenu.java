/*
 * Opens the reports menu on the main window taken from the application context; the receipt view
 * is not refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenReportsMenu implements ActionListener {

    final GastroReceiptPanel d;

    OpenReportsMenu(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ApplicationContext.getMainWindow().openReportsMenu();
    }
}
