/*
 * Opens a free-text input prefilled with a card registration field's text. Once the input is
 * closed, its text is copied back into the field, whether or not it was confirmed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

class TextPickListener implements ActionListener {

	final CardRegistrationPanel2 panel;
	final JTextField field;

	TextPickListener(CardRegistrationPanel2 panel, JTextField field) {
		this.panel = panel;
		this.field = field;
	}

	public void actionPerformed(ActionEvent e) {

		InputDialog pick = ApplicationContext.getInstance().createTextInput(panel.context, "", field.getText());
		panel.context.showTabDialog(pick, true);
		// Runs after showTabDialog returns, which is when the input is closed.
		field.setText(pick.getText());
	}

}
