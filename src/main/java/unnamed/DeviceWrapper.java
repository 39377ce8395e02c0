package unnamed;

/**
 * Holds the remote printer for use as a fiscal transaction.
 */
class DeviceWrapper implements FiscalTransaction {
	final RemoteFiscalPrinter device;

	DeviceWrapper(RemoteFiscalPrinter device) {
		this.device = device;
	}
}
