/*
 * Resets the main window and then refreshes the owner panel's view, in that order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener2 implements ActionListener {

    final GastroReceiptPanel owner;

    ResetListener2(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ApplicationContext.getMainWindow().reset();
        owner.refreshView();
    }
}
