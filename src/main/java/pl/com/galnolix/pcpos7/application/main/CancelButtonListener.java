/*
 * Hides and then disposes the registration dialog when its cancel button is pressed, which lets
 * the modal setVisible call in showDialog return.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {

  final RegistrationDialog dialog;

  CancelButtonListener(RegistrationDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.setVisible(false);
    dialog.dispose();
  }
}
