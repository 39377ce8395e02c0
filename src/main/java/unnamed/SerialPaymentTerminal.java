package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

/**
 * Stand-in for the driver of the PayTel2 serial payment terminal (a device, not rebuilt here): it
 * keeps the configuration it is given and hands transactions to TransactionRunner, over the
 * terminal's link (PayTel2Connection, its stand-in).
 */
class SerialPaymentTerminal implements CardReader2 {

	private final SectionParams config;

	final Logger2 logger;

	final FiscalPrinter2 printer;

	final ExtendedFiscalPrinter headers;

	ReceiptCopyMode printConfig;

	final PayTel2Connection terminal;

	final boolean confirmSale;

	final boolean silentReports;

	final XmlExporterProvider dateProvider;

	final String directory;

	SerialPaymentTerminal(ISerialPort port, SectionParams config, FiscalPrinter2 printer, ExtendedFiscalPrinter headers,
			Logger2 logger, boolean confirmSale, String directory, XmlExporterProvider dateProvider, boolean silentReports) {
		this.config = config;
		this.logger = logger;
		this.printer = printer;
		this.headers = headers;
		this.confirmSale = confirmSale;
		this.directory = directory;
		this.dateProvider = dateProvider;
		this.silentReports = silentReports;
		try {
			// PayTel2_PrintMode as the settings dialog stores it; an unknown name falls back to its default.
			printConfig = ReceiptCopyMode.valueOf(config.getStringOr("PayTel2_PrintMode", ReceiptCopyMode.ORIGINAL_AND_COPY.toString()));
		} catch (Exception ex) {
			printConfig = ReceiptCopyMode.ORIGINAL_AND_COPY;
		}
		terminal = new PayTel2Connection(port, logger);
	}

	@Override
	public TransactionHandler2 createHandler(PaymentUi ui) {
		return new TransactionRunner(ui, this);
	}

	@Override
	public void close() {
		terminal.disconnect();
	}

	@Override
	public String getDescription() {
		return "PayTel2 (terminal szeregowy)";
	}

	@Override
	public String getName() {
		return "PayTel2";
	}
}
