/*
 * Shows the VAT invoice list through DocumentListActions on each click; the event and the stored
 * panel play no part.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetCommandListener implements ActionListener {
    final GastroMainPanel panel;

    ResetCommandListener(GastroMainPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        DocumentListActions.showInvoiceVatList();
    }
}
