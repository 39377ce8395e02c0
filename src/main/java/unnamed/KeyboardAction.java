/*
 * Opens the numeric input dialog for one text field, seeded with the field's current number, and
 * passes a NumberCallback that writes the accepted value back into that field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class KeyboardAction implements ActionListener {
  final JTextField field;
  final String label;
  final CardRegistrationPanel owner;

  KeyboardAction(final CardRegistrationPanel panel, final JTextField field, final String s) {
    owner = panel;
    this.field = field;
    label = s;
  }

  @Override
  public void actionPerformed(final ActionEvent event) {
    NumberCallback callback = new NumberCallback(this);

    // Starting from ZERO means text that cannot be parsed still opens the dialog, with a zero
    // value; the failure is only printed.
    INumber number = TNumbersFactory.ZERO;
    try {
      number = TNumbersFactory.createNumber(field.getText());
    } catch (Exception e) {
      e.printStackTrace();
    }

    ApplicationContext.getInstance().getNumberInput(owner.dialogs, "", label, number, callback, 0, 13, false, true, true, true, true);
  }
}
