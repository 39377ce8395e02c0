/*
 * Action listener that, on every action event, has the owning customer panel update its person
 * controls; it keeps only the panel reference set in its constructor and ignores the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refreshes the person controls after the physical person box was ticked or cleared.
 */
class VatPayerActionListener implements ActionListener {
	//--------------------------------------------------------------------------
	final	CustomerPanel	owner;
	//--------------------------------------------------------------------------
	VatPayerActionListener(CustomerPanel owner) {
		this.owner	= owner;
	}
	//--------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		owner.updatePersonControls();
	}
	//--------------------------------------------------------------------------
}
