/*
 * On action, asks the panel's SafeButtonsEditor to move selected rows, passing the panel's own
 * pane first, the editor's available pane second, and true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddItemListener2 implements ActionListener {

    final ItemOrderPanel panel;
    final SafeButtonsEditor owner;

    AddItemListener2(ItemOrderPanel aPanel, SafeButtonsEditor aOwner) {
        panel = aPanel;
        owner = aOwner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.owner.moveSelectedRows(new AddItemContext(this), new AddItemExtraContext(this), true);
    }
}
