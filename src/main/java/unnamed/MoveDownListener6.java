/*
 * Handles the move-down button by asking the panel to shift its selected row one place down,
 * passing moveUp false and a MoveDownTableRef built on this listener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveDownListener6 implements ActionListener {

    final SaleButtonsEditor owner;
    final SalePanelButtons panel;

    MoveDownListener6(SalePanelButtons panel, final SaleButtonsEditor owner) {
        this.panel = panel;
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        panel.moveRow(new MoveDownTableRef(this), false);
    }

}
