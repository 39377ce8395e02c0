/*
 * Cancel or close button handler. It calls the panel's setModal, which ignores its argument,
 * closes the dialog, resets the card and clears shared state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener10 implements ActionListener {

    final CustomerCardPanel owner;

    CancelButtonListener10(CustomerCardPanel owner) {
      this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.setModal(true);
    }
}
