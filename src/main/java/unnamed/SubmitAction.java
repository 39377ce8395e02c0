/*
 * OK button listener that calls the panel's submitCard, which validates the form, registers the
 * card and closes the dialog on success.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitAction implements ActionListener {
  final CardRegistrationPanel owner;

  SubmitAction(final CardRegistrationPanel panel) {
    owner = panel;
  }

  @Override
  public void actionPerformed(final ActionEvent event) {
    owner.submitCard();
  }
}
