/*
 * Forwards a button press to the panel's selectAll, which ticks every listed product and repaints
 * the table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener7 implements ActionListener {
    final PricePlanPanel owner;

    SelectAllListener7(PricePlanPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.selectAll();
    }
}
