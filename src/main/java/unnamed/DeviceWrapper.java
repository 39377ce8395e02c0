/*
 * Wraps a RemoteFiscalPrinter as a Receipt15, keeping it reachable.
 */
package unnamed;

class DeviceWrapper implements Receipt15 {
	final RemoteFiscalPrinter device;

	DeviceWrapper(RemoteFiscalPrinter device) {
		this.device = device;
	}
}
