/*
 * Save button handler. It runs CustomerCardPanel.save, which validates the form and then either
 * reports an error or commits the card and closes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonListener7 implements ActionListener {

    final CustomerCardPanel owner;

    SaveButtonListener7(CustomerCardPanel owner) {
      this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.save();
    }
}
