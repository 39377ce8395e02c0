/*
 * Closing the window it is attached to triggers the owner's cash register exit routine.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitWindowAdapter extends WindowAdapter {

    final CanteenDisplay owner;

    ExitWindowAdapter(CanteenDisplay owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent event) {
        this.owner.cashRegister.exit();
    }
}
