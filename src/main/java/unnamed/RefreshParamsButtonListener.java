package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reloads the device selection and the device parameters of the panel from its store.
 */
class RefreshParamsButtonListener implements ActionListener {
	final DeviceSelectionPanel panel;

	RefreshParamsButtonListener(DeviceSelectionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.loadSelection(panel.store);
		panel.refreshEnabled();
	}
}
