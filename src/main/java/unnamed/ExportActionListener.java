/*
 * Export button handler: a click asks the panel to start a one-off export of the checked devices.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionListener implements ActionListener {

	final LabelScalesExportPanel owner;

	ExportActionListener(LabelScalesExportPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {

		owner.startSingleExport();

	}
}
