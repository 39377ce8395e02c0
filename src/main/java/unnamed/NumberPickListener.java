/*
 * Opens the application's numeric input for a card registration field, prefilled with the field's
 * current value, and routes the accepted text back through NumberPickCallback.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class NumberPickListener implements ActionListener {

	final CardRegistrationPanel2 panel;
	final JTextField field;
	final String label;

	NumberPickListener(CardRegistrationPanel2 panel, JTextField field, String label) {
		this.panel = panel;
		this.field = field;
		this.label = label;
	}

	public void actionPerformed(ActionEvent e) {

		NumberAcceptCallback callback = new NumberPickCallback(this);
		// ZERO is the start value whenever createNumber throws on the field's text.
		INumber value = TNumbersFactory.ZERO;
		try {
			value = TNumbersFactory.createNumber(field.getText());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ApplicationContext.getInstance().getNumberInput(panel.context, "", label, value, callback, 0, 13, false, true, true, true, true);
	}
}
