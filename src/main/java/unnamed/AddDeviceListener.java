/*
 * Handles the add button on the device tab. It reads the device type chosen in the combo and finds
 * the first registered device of that type. It then appends an editable row for that device to the
 * device list.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddDeviceListener implements ActionListener {

    final EnumComboBox deviceCombo;
    
    final DeviceSettingsTab owner;

    AddDeviceListener(DeviceSettingsTab owner, EnumComboBox deviceCombo) {
	this.owner = owner;
	this.deviceCombo = deviceCombo;
    }

    public void actionPerformed(ActionEvent e) {

	DeviceType3 type = (DeviceType3) deviceCombo.getSelected();

	// Returns before any lookup when the type is already installed or not supported, so this
	// button adds no row for either case.
	if (owner.registry.isInstalled(type) || !owner.registry.isSupported(type)) {
	    return;
	}

	Device device = null;
    
	for (Device d2 : owner.registry.getDevices()) {
	    if (type == d2.getType()) {
		device = d2;
		break;
	    }
	}

	// If no registered device has the chosen type, nothing is added. Revalidate and repaint make
	// the list lay out and show the new row.
	if (device != null) {

	    owner.devicesListPanel.add(new DeviceRowPanel(device, owner.devicePanels, owner.devicesListPanel));
	    owner.devicesListPanel.revalidate();
	    owner.devicesListPanel.repaint();
    
	}
    }

}
