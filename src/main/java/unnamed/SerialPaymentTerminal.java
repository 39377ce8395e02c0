package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.serialport.ISerialPort;

/**
 * Stand-in for the driver of the PayTel2 serial payment terminal (a device, not rebuilt here): it
 * keeps the configuration it is given and answers every transaction with a communication error,
 * so the POS goes on as with a terminal that does not answer.
 */
class SerialPaymentTerminal implements CardReader2 {

	private final SectionParams config;

	private final Logger2 logger;

	SerialPaymentTerminal(ISerialPort port, SectionParams config, FiscalPrinter2 printer, ExtendedFiscalPrinter extendedPrinter,
			Logger2 logger, boolean printCopy, String reportsDir, XmlExporterProvider exporterProvider, boolean noOverpay) {
		this.config = config;
		this.logger = logger;
	}

	@Override
	public TransactionHandler2 createHandler(PaymentUi ui) {
		if (logger != null) {
			logger.log(Level.WARNING, "Terminal PayTel2 niedostępny");
		}
		return new TransactionProcessor(ui, this);
	}

	@Override
	public void close() {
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
