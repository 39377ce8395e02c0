/*
 * Handles quick-sale buttons. Each button's code string may hold several barcodes, which are added
 * one by one after an audit record of the button text. Return entries and a fixed panel go through
 * the cancel path; other items go through the item path, with an optional quantity prompt for
 * weighted goods.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MonitoringOperationTypes;
import pl.com.galnolix.pcpos7.application.main.PosServices;

class ProductButtonHandler implements ActionHandler3 {

    final ReceiptProductPropertyPanel owner;

    ProductButtonHandler(ReceiptProductPropertyPanel vOwner) {
        owner = vOwner;
    }

    @Override
    public void handle(String vCode, String[] vArgs, ActionEvent vEv) {
        // Once sale is locked on the receipt, the button only shows a message and adds nothing.
        if (owner.receipt.isSaleLocked()) {
            owner.productHolder.showMessage("", NonFoodMessages.getInstance().getString("TVEReceipt.Edycja_paragonu_nie_jest_juz_mozliwa"));
            return;
        }
        String buttonText = ((JButton) vEv.getSource()).getText();
        MainApplication.getAuditLog().addSimpleRecord(ModuleRegistry.undefinedModule, MonitoringOperationTypes.quickSaleKeyPress, buttonText);
        BarcodeEntry2[] barcodes = BarcodeEntry2.parse(vCode);
        for (int i = 0; i < barcodes.length; i++) {
            // skipped is true for every barcode except the last. For three barcodes it takes the
            // values true, true, false, so only the final add is treated as the last one.
            if (i < barcodes.length - 1) {
                owner.skipped = true;
            } else {
                owner.skipped = false;
            }
            try {
                // Returns and fixed panels are added with the flag set to true and then handled by
                // the cancel listener; continue skips the item path below.
                if (barcodes[i].isReturn || owner.fixed) {
                    owner.addItemByCode(barcodes[i].barcode, AddMode.NO, true);
                    owner.cancelListener.actionPerformed(null);
                    continue;
                }
                BarcodeFormatStore bcFmt = PosServices.createItemProvider();
                ReceiptItem7 comp = ComponentFactory4.createComponentByName(barcodes[i].barcode, bcFmt);
                boolean selectBetween = ApplicationContext.getSettings().isSelectBetween();
                // The quantity is asked for only for weighted items, when the select-between
                // setting is on and the panel is not already locked.
                if (comp.isWeighted() && selectBetween && !owner.isLocked()) {
                    owner.askQuantity();
                }
                owner.addItemByCode(barcodes[i].barcode, AddMode.NO, false);
                owner.itemListener.actionPerformed(null);
            } catch (ReceiptEditingException e) {
                continue;
            }
        }
    }
}
