package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.mplatform.PlatformService;

/**
 * Starts or stops the platform service when the run toggle changes state.
 */
class RunToggleListener implements ActionListener {
	boolean started;
	final SyncControlPanel panel;

	RunToggleListener(SyncControlPanel panel) {
		this.panel = panel;
		this.started = true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// The selected state has already flipped when this runs, so selected means the user
			// asked to start.
			if (this.panel.runButton.isSelected()) {
				PlatformService.getInstance().restart(this.started);
				this.panel.runButton.setText("Zatrzymaj");
				this.started = true;
			} else {
				PlatformService.getInstance().stopService(false);
				this.panel.runButton.setText("Uruchom");
				// On stop the OK mark is cleared, so the indicator does not report a stopped
				// service as healthy.
				PlatformService.getInstance().getHandler().resetOkIndicator();
			}
		} catch (Exception e1) {
			// Failures are only printed; the button label may then no longer match the service
			// state.
			e1.printStackTrace();
		}
	}
}
