/*
 * Action listener that sets its NumericEntryScreen to non-modal when fired, discarding any
 * ProcessingException that setModal throws.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommitListener implements ActionListener {

  final NumericEntryScreen owner;

  CommitListener(NumericEntryScreen vOwner) {
    owner = vOwner;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    try {
      owner.setModal(false);
    } catch (ProcessingException pe) {
    }
  }
}
