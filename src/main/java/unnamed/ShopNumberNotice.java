/*
 * Shows one translated notice under an empty title. If showing it throws a runtime exception, the
 * exception is reported in an error dialog instead, with its own message as the text.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShopNumberNotice implements ActionListener {

    final GastroReceiptPanel d;

    ShopNumberNotice(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        try {
            d.dialogs.showMessage(
                    "",
                    Translations.getInstance().getString(
                            "TVEReceipt.Numer_sklepu_nie_zostal_zdefiniowany"));
        }
        catch (RuntimeException e) {
            d.dialogs.showError("", e.getMessage(), e);
        }
    }
}
