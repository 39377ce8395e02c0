/*
 * Removes every bill from the receipt's bill set, after first scanning all the lines. Editing
 * errors and device errors each get their own error dialog. Afterwards the bottom panel and the
 * view are refreshed in every case.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveMyReceipts implements ActionListener {

    final GastroReceiptPanel d;

    RemoveMyReceipts(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            ReceiptLineSet set = d.receipt.getBills();
            // Clearing is refused if any line's name contains "BonCard", and no lines are
            // removed.
            for (int i = 0; i < set.size(); i++) {
                if (set.getLine(i).getName().contains("BonCard")) {
                    throw new ReceiptEditingException(ReceiptError.RECEIPT_ITEM_STORNO_NOT_ALLOWED,
                            "Na liście płatności znajduje się \"Wydanie karty upominkowej\". Usunięcie wszystkich rachunków zablokowane.");
                }
            }
            // Clearing can raise device exceptions, and these are caught separately below.
            set.clear();
        }
        catch (ReceiptEditingException ex) {
            d.dialogs.showError(Translations.
                    getInstance().
                    getString("TVEReceipt.Blad_podczas_usuwania_Moich_rachunkow"),
                    ex.getMessage(), ex);
        }
        catch (DeviceException | DeviceException2 ex) {
            // Device failures get a fixed message and not the exception's own, with the exception
            // passed along for details.
            d.dialogs.showError("",
                    "Błąd podczas usuwania rachunku, sprawdź szczegóły poniżej:", ex);
        }
        // These steps run after either catch, so the display matches whatever state the set ended
        // up in.
        if (d.bottomPanel2 != null) {
            d.bottomPanel2.refresh();
        }
        d.refreshView();
    }
}
