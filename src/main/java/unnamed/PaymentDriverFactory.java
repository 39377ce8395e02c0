package unnamed;

public class PaymentDriverFactory
{
	/**
	 * Creates the Paymentsense driver; receipts and day reports returned by the terminal are saved
	 * under the two given directories.
	 */
	public static Driver createDriver( SectionParams settings, FiscalPrinter2 printer, Logger2 logger,
			boolean cashBackAllowed, String receiptsPath, String reportsPath )
	{
		return new PaymentSenseDriver( settings, printer, logger, cashBackAllowed, receiptsPath, reportsPath );
	}
}
