/*
 * Forwards an action event to the editor's close3, which has the delegate discard its changes and
 * then closes the host.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener2 implements ActionListener {
    final StationListEditor owner;

    SaveListener2(StationListEditor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.close3();
    }
}
