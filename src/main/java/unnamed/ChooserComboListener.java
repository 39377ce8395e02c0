/*
 * Copies the combo box selection into the panel client's card-type choices each time the combo
 * fires an action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ChooserComboListener implements ActionListener {
	//--------------------------------------------------------------------------
	final	CustomerPanel	owner;
	//--------------------------------------------------------------------------
	ChooserComboListener(CustomerPanel owner) {
		this.owner	= owner;
	}
	//--------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		// The cast assumes the listener is attached only to a JComboBox; any other source throws
		// ClassCastException.
		JComboBox source = (JComboBox)e.getSource();
		// The raw index, -1 when nothing is selected, goes straight to setIndex, so the combo's
		// item order must match the order of those choices.
		owner.client.getCardTypeChoices().setIndex(source.getSelectedIndex());
	}
	//--------------------------------------------------------------------------
}
