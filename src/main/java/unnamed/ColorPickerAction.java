/*
 * Handles clicks on a color row's picker button by opening a modal JColorChooser dialog. The
 * dialog is anchored to the button, and a ColorChooserListener serves as its OK handler. The
 * action keeps the section, button and field for later use.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JTextField;

class ColorPickerAction implements ActionListener {

  final KeyboardButton button;
  final JTextField textField;

  ColorPickerAction(ColorParameterSection owner, KeyboardButton button,
                             JTextField field) {
    super();
    this.section = owner;
    this.button = button;
    this.textField = field;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    JColorChooser chooser = new JColorChooser();
    JDialog dlg = JColorChooser.createDialog(button,
    	"Wybierz kolor", true,
    	chooser, new ColorChooserListener(this,chooser), null);
    // The dialog is modal, so this call blocks until the user closes it.
    dlg.setVisible(true);
  }
final ColorParameterSection section;

}
