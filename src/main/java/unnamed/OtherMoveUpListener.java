/*
 * Handles the other-move-up button by giving the owner editor's moveSelectedRows this panel's
 * table first and the owner's table second, with moveUp true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OtherMoveUpListener implements ActionListener {

    final SaleButtonsEditor owner;
    final SalePanelButtons panel;

    OtherMoveUpListener(SalePanelButtons panel, final SaleButtonsEditor owner) {
        this.panel = panel;
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        panel.owner.moveSelectedRows(new OwnMoveUpTableRef(this), new OtherMoveUpTableRef(this), true);
    }

}
