/*
 * Action listener that calls the owning frame's openCustomerEditor() on each action event, without
 * reading the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {

    OwnerActionListener(MainAppFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        owner.openCustomerEditor();
    }

    final MainAppFrame owner;
}
