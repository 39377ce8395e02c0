/*
 * Forwards a button press to the panel's deselectAll, which clears the tick on every listed
 * product and repaints the table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectAllListener6 implements ActionListener {
    final PricePlanPanel owner;

    DeselectAllListener6(PricePlanPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.deselectAll();
    }
    
}
