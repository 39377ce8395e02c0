/*
 * Start button handler: a click asks the panel to begin a continuous export using the slider's
 * delay.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartActionListener implements ActionListener {

	final LabelScalesExportPanel owner;

	StartActionListener(LabelScalesExportPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {

		owner.startContinuousExport();

	}
}
