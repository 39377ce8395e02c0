/*
 * Holds the configuration that PolcardSession reads directly: mediumType, port, connectString and
 * logger. The connection string comes from settings with a 19200-baud default. Each createHandler
 * call returns a new session sharing the same port; close releases it.
 */
package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

class PolcardTerminal implements CardReader2 {
	private final static String defaultConnectString = "Port:COM4|Speed:BR_19200|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8";

	// Service finals
	final SectionParams settings;
	final Logger2 logger;
	/**
	 * PolcardSession opens the serial port only for 0; 1 and any other value make its open, read
	 * and write steps raise errors.
	 */
	final int mediumType = 0; // 0 = RS-232, 1 = TCP/IP

	// Parameters
	final String connectString;

	// Objects
	final ISerialPort port;

	PolcardTerminal(ISerialPort port, SectionParams settings, Logger2 logger) {
		this.settings = settings;
		this.logger = LoggerFactory.createChildLogger("P26", logger);

		// Load specific parameters
		this.connectString = settings.getStringOr("P26_RS232ConnectString", defaultConnectString);

		// Set reusable objects
		this.port = port;
	}

	@Override
	public TransactionHandler2 createHandler(PaymentUi ui) {
		// Sessions keep no port state of their own and use this object's port.
		return new PolcardSession(ui, this);
	}

	@Override
	public void close() {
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
		return "Terminal Polcard wer. 2.6 VeriFone Vx-510";
	}

	@Override
	public String getName() {
		return "Polcard26";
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
