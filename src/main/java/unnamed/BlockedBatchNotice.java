/*
 * Shows one translated notice with an empty title; if showing it throws a runtime exception, that
 * exception is reported in an error dialog instead.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BlockedBatchNotice implements ActionListener {

    final GastroReceiptPanel d;

    BlockedBatchNotice(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        try {
            d.dialogs
                    .showMessage(
                            "",
                            Translations
                                    .getInstance()
                                    .getString(
                                            "TVEReceipt.Sprzedaz_zablokowana_z_powodu_braku_rozliczenia_partii"));
        }
        catch (RuntimeException e) {
            // The exception's own message becomes the error text, and the exception is passed
            // along for details.
            d.dialogs.showError("", e.getMessage(), e);
        }
    }
}
