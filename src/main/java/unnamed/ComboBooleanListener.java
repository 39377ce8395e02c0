/*
 * Combo handler that sets the edited operator's driver flag: the first entry (index 0) gives
 * false, and any other index gives true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ComboBooleanListener implements ActionListener {

	final OperatorEditPanel outer;

	ComboBooleanListener(OperatorEditPanel p) {
		outer = p;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {

     JComboBox comboBox = (JComboBox) evt.getSource();
		outer.operator.setDriver(comboBox.getSelectedIndex() == 0 ? false
				: true);
	}
}
