/*
 * OK action for LotDetailsEditor: runs save, which checks the lot number, writes the lot and
 * closes the form only on success.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener implements ActionListener {

    final LotDetailsEditor owner;

    SaveListener(LotDetailsEditor aThis) {
        this.owner = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.save();
    }

}
