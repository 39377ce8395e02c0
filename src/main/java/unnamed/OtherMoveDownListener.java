/*
 * Handles the other-move-down button by giving the owner editor's moveSelectedRows two holders,
 * first the owner's table, then this panel's table, with moveUp false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OtherMoveDownListener implements ActionListener {

    final SaleButtonsEditor owner;
    final SalePanelButtons panel;

    OtherMoveDownListener(SalePanelButtons panel, final SaleButtonsEditor owner) {
        this.panel = panel;
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        panel.owner.moveSelectedRows(new OtherMoveDownTableRef(this), new OwnMoveDownTableRef(this), false);
    }

}
