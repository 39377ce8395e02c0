package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Reacts to a device check box of the device selection panel: keeps a single selection when the
 * panel asks for one and enables the parameter panels of the checked devices.
 */
class DeviceCheckBoxListener implements ItemListener {
	final DeviceSelectionPanel panel;
	final int index;

	DeviceCheckBoxListener(DeviceSelectionPanel panel, int index) {
		this.panel = panel;
		this.index = index;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		panel.enforceSingleSelection(index);
		panel.refreshEnabled();
	}
}
