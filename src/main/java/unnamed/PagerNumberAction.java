package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The RcptOperType_PagerNumber button on the receipt screen: the pager number is asked for in
 * PagerNumberDialog and kept on the receipt as its footer, the member the sale documents hold the
 * pager number in (PosOrder writes its footer as PagerNumber).
 */
class PagerNumberAction implements ActionListener {

    final GastroReceiptPanel owner;

    PagerNumberAction(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PagerNumberDialog dialog = new PagerNumberDialog(owner.dialogs, false);
        dialog.setNumber(owner.receipt.getSaleFooter());
        owner.dialogs.showTabDialog(dialog, true);
        if (dialog.isSaved()) {
            owner.receipt.setSaleFooter(dialog.getNumber());
        }
        owner.refreshView();
    }
}
