/*
 * Uses the view's existing flag, read at the moment the action fires, to choose what to run:
 * chooseCustomer on the WzDocumentView when it holds an existing document, changePayer otherwise.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleViewAction implements ActionListener {

    final WzDocumentView owner;

    ToggleViewAction(WzDocumentView toggleViewAction) {
        owner = toggleViewAction;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (owner.existing) {
            owner.chooseCustomer();
        } else {
            owner.changePayer();
        }
    }
}
