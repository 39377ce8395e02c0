package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * The RcptOperType_KitchenPrinter button on the receipt screen: the receipt's lines are sent to
 * the kitchen (SaleTransaction.checkSale), whose stations print them.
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
        // The receipt's lines go to the kitchen as the freeze sends them (checkSale with confirm),
        // marked as printed.
        if (!owner.receipt.checkSale(false, true, true, null)) {
            owner.dialogs.showMessage(PosKeyDefinitions.kitchenPrinterKey.getDescription(),
                    Messages.getInstance().getString("TKitchenEditor.Tworzenie_dokumentow_przeznaczonych_dla_kuchni"));
        }
        owner.refreshView();
    }
}
