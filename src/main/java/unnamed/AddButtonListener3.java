/*
 * Forwards a button press to the list panel's openNewGroup, which shows a locked message or opens
 * an editor tab.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonListener3 implements ActionListener {

    final ProductGroupListPanel outer;

    AddButtonListener3(ProductGroupListPanel panel) {
        this.outer = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.outer.openNewGroup();
    }
}
