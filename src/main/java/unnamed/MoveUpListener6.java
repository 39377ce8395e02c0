/*
 * Handles the move-up button by asking the panel to shift its selected row one place up, passing
 * moveUp true and a MoveUpTableRef.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveUpListener6 implements ActionListener {

    final SaleButtonsEditor owner;
    final SalePanelButtons panel;

    MoveUpListener6(SalePanelButtons panel, final SaleButtonsEditor owner) {
        this.panel = panel;
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        panel.moveRow(new MoveUpTableRef(this),true);
    }


}
