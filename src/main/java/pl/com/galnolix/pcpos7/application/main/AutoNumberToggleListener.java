/*
 * Keeps the cash-number label and field disabled while the auto-number check box is ticked, and
 * enables both when it is cleared, so a number is typed in only when it is not given
 * automatically.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoNumberToggleListener implements ActionListener {

  final RegistrationDialog dialog;

  AutoNumberToggleListener(RegistrationDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (dialog.autoNumberCheckBox.isSelected()) {
      dialog.cashNumberLabel.setEnabled(false);
      dialog.cashNumberField.setEnabled(false);
    } else {
      dialog.cashNumberLabel.setEnabled(true);
      dialog.cashNumberField.setEnabled(true);
    }
  }
}
