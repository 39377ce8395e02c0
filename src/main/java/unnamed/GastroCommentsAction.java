package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * The RcptOperType_GastroComments button on the receipt screen: the selected line's gastro comments
 * are chosen in KitchenCommentsPanel from the product's gastro comments (Product2.getOptionNames),
 * and stored on the line as its tags (the item's GastroComments texts).
 */
class GastroCommentsAction implements ActionListener {

    final GastroReceiptPanel owner;

    GastroCommentsAction(GastroReceiptPanel owner) {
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
            String[] current = line.getTags() == null ? new String[0] : line.getTags();
            KitchenCommentsPanel panel = new KitchenCommentsPanel(owner.dialogs, line.getProvider().getProduct().getOptionNames(), String.join("\n", current));
            owner.dialogs.showTabDialog(panel, true);
            if (panel.isConfirmed()) {
                line.setTags(panel.getSelectedComments());
                line.commit();
            }
        } catch (ReceiptEditingException | ReceiptEditingWarning ex) {
            owner.dialogs.showError("", ex.getMessage(), ex);
        }
        owner.refreshView();
    }
}
