/*
 * Listener for the supplier lookup button that does nothing when fired; the panel also disables
 * that button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmptyLookupActionListener implements ActionListener {

    final DeliveryCorrectionAcceptancePanel owner;

    EmptyLookupActionListener(DeliveryCorrectionAcceptancePanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
    }
}
