/*
 * On action, asks the editor to move selected rows with the available pane first, this panel's own
 * pane second, and false; this reverses AddItemListener2's call.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveItemListener2 implements ActionListener {

    final ItemOrderPanel panel;
    final SafeButtonsEditor owner;

    RemoveItemListener2(ItemOrderPanel aPanel, SafeButtonsEditor aOwner) {
        panel = aPanel;
        owner = aOwner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.owner.moveSelectedRows(new RemoveItemExtraContext(this), new RemoveItemContext(this), false);
    }
}
