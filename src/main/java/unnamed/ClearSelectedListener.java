/*
 * Routes a button press to the owning panel's clearSelected, which removes every ticked row from
 * the price list.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSelectedListener implements ActionListener {
    final PricePlanPanel owner;

    ClearSelectedListener(PricePlanPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.clearSelected();
    }

}
