/*
 * Holds the settings for a serial card terminal and hands itself to each
 * TerminalTransactionProcessor it creates. The constructor reads the connection string and timeout
 * once; the serial port is passed in and shared by every handler. close releases that port, and
 * the remaining methods report fixed capabilities.
 */
package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

class PayTelTerminal implements CardReader2 {
	private final static String defaultConnectString = "Port:COM4|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8";

	// Service finals
	final SectionParams settings;
	final Logger2 logger;
	/**
	 * Fixed at 0, the serial case given in the trailing note.
	 */
	final int mediumType = 0; // 0 = RS-232, 1 = TCP/IP

	// Parameters
	final String connectString;
	final int timeoutMs;

	// Objects
	final ISerialPort port;

	PayTelTerminal(ISerialPort port, SectionParams settings, Logger2 logger) {
		this.settings = settings;
		// Log lines from this terminal go through a child logger tagged "PPT".
		this.logger = LoggerFactory.createChildLogger("PPT", logger);

		// Load specific parameters
		this.connectString = settings.getStringOr("PT_RS232ConnectString", defaultConnectString);
		// The setting is in seconds; the default 60 gives 60000 ms.
		this.timeoutMs = settings.getIntOr("PT_TimeoutSec", 60) * 1000;

		// Set reusable objects
		this.port = port;
	}

	@Override
	public TransactionHandler2 createHandler(PaymentUi ui) {
		return new TerminalTransactionProcessor(ui, this);
	}

	@Override
	public void close() {
		// The port may be null or already closed, so close is a no-op then.
		if (this.port != null && this.port.isOpen()) {
			this.port.close();
		}
	}

	@Override
	public boolean isSerial() {
		return true;
	}

	@Override
	public boolean isNetwork() {
		return false;
	}

	@Override
	public String getDescription() {
		return "Terminal PayTel VeriFone Vx-510";
	}

	@Override
	public String getName() {
		return "PayTel";
	}

	@Override
	public boolean supportsRefund() {
		return false;
	}

	@Override
	public boolean isAsynchronous() {
		return false;
	}

	@Override
	public boolean supportsCashBack() {
		return false;
	}
}
