/*
 * Immutable holder that pairs a configurable device with a number and a display label, all fixed
 * at construction.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDeviceBase;

class DeviceEntry {

	private IConfigurableDeviceBase device = null;
	private int number = 0;
    private String label = null;
	
	DeviceEntry(int number, IConfigurableDeviceBase device, String label) {
		this.number = number;
		this.device = device;
        this.label = label;
	}
    IConfigurableDeviceBase getDevice() {
		return device;
	}
	int getNumber() {
		return number;
	}
    String getLabel() {
        return label;
    }
}
