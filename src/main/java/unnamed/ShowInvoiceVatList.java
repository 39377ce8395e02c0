/*
 * Opens the invoice VAT list through the static DocumentListActions helper; the receipt view is
 * not refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowInvoiceVatList implements ActionListener {

    final GastroReceiptPanel d;

    ShowInvoiceVatList(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        DocumentListActions.showInvoiceVatList();
    }
}
