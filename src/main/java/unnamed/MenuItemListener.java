/*
 * Handles a menu-item button by storing its action command, the item label, as the selected
 * command and setting the answer to OK, which ends the wait.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuItemListener implements ActionListener {

    final CardPaymentPanel owner;

    MenuItemListener(CardPaymentPanel cardPaymentPanel) {
        owner = cardPaymentPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.selectedCommand = e.getActionCommand();
        owner.status = DialogAnswer.OK;
    }
}
