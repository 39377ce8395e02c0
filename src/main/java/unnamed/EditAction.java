/*
 * Routes an action event to the WzDocumentView's onPaymentChanged handler; the event object itself
 * is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditAction implements ActionListener {

    final WzDocumentView owner;

    EditAction(WzDocumentView editAction) {
        owner = editAction;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onPaymentChanged();
    }
}
