/*
 * Cancel action for LotDetailsEditor: closes the form through closeWindow without calling save, so
 * no lot field is written.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener2 implements ActionListener {

    final LotDetailsEditor owner;

    CancelListener2(LotDetailsEditor aThis) {
        this.owner = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.closeWindow();
    }

}
