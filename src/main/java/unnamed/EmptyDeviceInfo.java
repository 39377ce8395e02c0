/*
 * Device descriptor for a RemoteFiscalPrinter whose text is always empty.
 */
package unnamed;

class EmptyDeviceInfo implements DeviceDescriptor {
	final RemoteFiscalPrinter device;

	EmptyDeviceInfo(RemoteFiscalPrinter device) {
		this.device = device;
	}

	@Override
	public String getText() {
		return "";
	}
}
