package unnamed;

import java.awt.EventQueue;
import java.util.TimerTask;

/**
 * Timer task of the label scale export panel: brings the buttons in line with the transmitter's
 * current state on the event thread.
 */
class ExportStateRefreshTask extends TimerTask {

	final LabelScalesExportPanel owner;

	ExportStateRefreshTask(LabelScalesExportPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		final DeviceState state = owner.transmitter.getState();
		EventQueue.invokeLater(() -> owner.updateButtonStates(state));
	}
}
