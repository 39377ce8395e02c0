/*
 * Updates only the editor's low-priority refresh label, to the product of both spinners, when the
 * spinner it listens to changes, e.g. 10 and 6 give "60 s.".
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ProductLabelListener implements ChangeListener {

	final DeParamsEditorPanel owner;

	ProductLabelListener(DeParamsEditorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		final int times = Integer.parseInt(
			owner.highPriorityRefreshSpinner.getValue().toString());

		final int delay = Integer.parseInt(
			owner.lowPriorityRefreshSpinner.getValue().toString());

		owner.lowPriorityRefreshValueLabel.setText(times*delay + " s.");
	}
}
