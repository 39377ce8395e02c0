/*
 * Flips the panel's VAT-payer checkbox on each action, then refreshes the dependent person
 * controls.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooserToggleListener implements ActionListener {
	//--------------------------------------------------------------------------
	final	CustomerPanel	owner;
	//--------------------------------------------------------------------------
	ChooserToggleListener(CustomerPanel owner) {
		this.owner	= owner;
	}
	//--------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		if(owner.vatPayerBox.isSelected())
			owner.vatPayerBox.setSelected(false);
		else
			owner.vatPayerBox.setSelected(true);
		// Runs after the flip so updatePersonControls sees the new checkbox state.
		owner.updatePersonControls();
	}
	//--------------------------------------------------------------------------
}
