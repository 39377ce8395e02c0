package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * The RcptOperType_GastroSet button on the receipt screen ("Zestaw"): for a selected line whose
 * product is a gastro set (its gastro flags enabled), the set's components (the product's gastro
 * options) are shown in ProductSetPanel, as GastroCommentsAction shows them for the comments.
 */
class GastroSetAction implements ActionListener {

    final GastroReceiptPanel owner;

    GastroSetAction(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Without gastronomy mode or a license the key does nothing, as for the kitchen comments.
        if (!MainApplication.isGastronomyOrLicensed() || !owner.canEditSelectedItem()) {
            return;
        }
        try {
            SaleLine line = owner.receipt.getLines().getSaleLine(owner.dialogManager.getTable().getSelectedRow());
            GastroFlags flags = line.getSetInfo();
            if (flags == null || !flags.isEnabled()) {
                return;
            }
            Product2 product = line.getProvider().getProduct();
            String[] components = product.getOptionNames() == null ? new String[0] : product.getOptionNames();
            owner.dialogs.showTabDialog(new ProductSetPanel(owner.dialogs, product.getName(), String.join("\n", components),
                    PosKeyDefinitions.gastroSetKey, null), true);
        } catch (ReceiptEditingException ex) {
            owner.dialogs.showError("", ex.getMessage(), ex);
        }
        owner.refreshView();
    }
}
