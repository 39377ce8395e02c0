/*
 * Stop button handler: a click asks the panel to stop the running export through the transmitter.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopActionListener implements ActionListener {

	final LabelScalesExportPanel owner;

	StopActionListener(LabelScalesExportPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		owner.stopExport();
	}
}
