/*
 * Close button handler: a click calls the panel's saveSettings, which stores the delay and then
 * closes its dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener6 implements ActionListener {

	final LabelScalesExportPanel owner;

	CloseActionListener6(LabelScalesExportPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {

		owner.saveSettings();

	}
}
