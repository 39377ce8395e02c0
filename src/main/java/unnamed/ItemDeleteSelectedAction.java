package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancels the receipt line selected in the item table, after the order and lock checks pass; the
 * line stays on the receipt as a storno line, as a line cancelled by barcode does.
 */
class ItemDeleteSelectedAction implements ActionListener {
    final GastroReceiptPanel owner;

    ItemDeleteSelectedAction(GastroReceiptPanel panel) {
        this.owner = panel;
    }

    public void actionPerformed(ActionEvent event) {
        // Realization of a customer order blocks any change before the other checks run.
        if (this.owner.receipt.hasCustomerCoupon()) {
            this.owner.dialogs.showMessage("", "Dokument, który realizuje zamówienie od odbiorcy nie może być modyfikowany.");
        } else if (this.owner.receipt.isSaleLocked()) {
            this.owner.dialogs.showMessage("", NonFoodMessages.getInstance().getString("TVEReceipt.Edycja_paragonu_nie_jest_juz_mozliwa"));
        } else {
            int selectedRow = this.owner.dialogManager.getTable().getSelectedRow();
            if (selectedRow == -1) {
                return;
            }
            try {
                this.owner.receipt.getLines().removeLine(selectedRow, true);
            } catch (ReceiptEditingException e) {
                this.owner.dialogs.showError("", e.getMessage(), e);
            }
            this.owner.refreshView();
        }
    }
}
