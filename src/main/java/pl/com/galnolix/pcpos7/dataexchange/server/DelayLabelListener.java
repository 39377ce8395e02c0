/*
 * Keeps the editor's two refresh labels in step with its spinners whenever the spinner this
 * listener is attached to changes.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DelayLabelListener implements ChangeListener {

	final DeParamsEditorPanel owner;

	DelayLabelListener(DeParamsEditorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		owner.highPriorityRefreshValueLabel.setText(owner.highPriorityRefreshSpinner.getValue() + " s.");
		final int times = Integer.parseInt(owner.highPriorityRefreshSpinner.getValue().toString());
		final int delay = Integer.parseInt(owner.lowPriorityRefreshSpinner.getValue().toString());
		// The low-priority interval is shown as the product of both spinners, e.g. 5 and 3 give
		// "15 s."; spinner text that is not an integer makes parseInt throw.
		owner.lowPriorityRefreshValueLabel.setText(times*delay + " s.");
	}
}
