/*
 * Combo handler that writes the selected index straight into the edited operator's language
 * setting, with no editable check.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class OperatorIndexListener implements ActionListener {

final OperatorEditPanel outer;

	OperatorIndexListener(OperatorEditPanel p) {
		outer = p;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {

		JComboBox comboBox = (JComboBox) evt.getSource();
		outer.operator.getLanguage().setIndex(comboBox.getSelectedIndex());
	}
}
