/*
 * Prints a receipt through the main window from ApplicationContext with arguments null, true and
 * an empty string on every click.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReceiptPrintListener implements ActionListener {
    final GastroMainPanel panel;

    ReceiptPrintListener(GastroMainPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        ApplicationContext.getMainWindow().printReceipt(null, true, "");
    }
}
