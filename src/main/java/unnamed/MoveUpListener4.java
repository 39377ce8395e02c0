/*
 * On action, moves the panel's selected row one place up within its own list by calling
 * moveSelectedRow with a new MoveUpContext and true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveUpListener4 implements ActionListener {

    final ItemOrderPanel panel;
    final SafeButtonsEditor owner;

    MoveUpListener4(ItemOrderPanel aPanel, SafeButtonsEditor aOwner) {
        panel = aPanel;
        owner = aOwner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.moveSelectedRow(new MoveUpContext(this), true);
    }
}
