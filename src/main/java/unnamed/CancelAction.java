/*
 * Button listener that closes the registration dialog by calling the panel's setModal(false),
 * which releases its host window.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAction implements ActionListener {
  final CardRegistrationPanel owner;

  CancelAction(final CardRegistrationPanel panel) {
    owner = panel;
  }

  @Override
  public void actionPerformed(final ActionEvent event) {
    owner.setModal(false);
  }
}
