package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * The RcptOperType_KitchenPrinter button on the receipt screen: the receipt's selected lines, or
 * all its lines when none is selected, are printed on the kitchen printer (SaleTransaction.printLines).
 */
class KitchenPrinterAction implements ActionListener {

    final GastroReceiptPanel owner;

    KitchenPrinterAction(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Without gastronomy mode or a license the key does nothing, as for the kitchen comments.
        if (!MainApplication.isGastronomyOrLicensed() || owner.receipt == null || owner.dialogManager == null) {
            return;
        }
        int[] lines = owner.dialogManager.getTable().getSelectedRows();
        if (lines.length == 0) {
            lines = new int[owner.dialogManager.getTable().getRowCount()];
            for (int i = 0; i < lines.length; i++) {
                lines[i] = i;
            }
        }
        try {
            owner.receipt.printLines(lines);
        } catch (PrintException ex) {
            owner.dialogs.showError("", ex.getMessage(), ex);
        }
        owner.refreshView();
    }
}
