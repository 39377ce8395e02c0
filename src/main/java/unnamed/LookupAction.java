/*
 * Opens a free-text input dialog prefilled from one field (the email or phone field) and copies
 * the dialog's text back into it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

class LookupAction implements ActionListener {
  final JTextField field;
  final CardRegistrationPanel owner;

  LookupAction(final CardRegistrationPanel panel, final JTextField field) {
    owner = panel;
    this.field = field;
  }

  @Override
  public void actionPerformed(final ActionEvent event) {
    InputDialog dialog = ApplicationContext.getInstance().createTextInput(owner.dialogs, "", field.getText());
    owner.dialogs.showTabDialog(dialog, true);
    // Once showTabDialog returns, the field is overwritten with the dialog text whether or not the
    // user changed it.
    field.setText(dialog.getText());
  }
}
