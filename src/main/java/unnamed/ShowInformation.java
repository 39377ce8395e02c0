/*
 * Shows the panel's barcode buffer in a translated information dialog and reports any runtime
 * exception from this in an error dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowInformation implements ActionListener {

    final GastroReceiptPanel d;

    ShowInformation(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        String msg = "";
        try {
            // A null buffer leaves the message as the empty string.
            if (d.barcodeBuffer != null) {
                msg = d.barcodeBuffer;
            }
            d.dialogs.showMessage(
                    Translations.getInstance().getString("TVEReceipt.Informacja"), msg);
        }
        catch (RuntimeException e) {
            d.dialogs.showError("", e.getMessage(), e);
        }
    }
}
