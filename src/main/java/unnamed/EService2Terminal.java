/*
 * Card-reader implementation for an eService soft terminal. The constructor reads its settings
 * from a parameter section, picks the receipt print mode, and opens either a serial or a TCP
 * Connection that logs through a child logger. createHandler hands this object to a
 * TerminalTransactionHandler. close releases the connection, and the remaining overrides return
 * fixed answers.
 */
package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

final class EService2Terminal implements CardReader2 {

	/**
	 * Default serial settings as pipe-separated key:value pairs, used when ESV2_RS232ConnectString
	 * is absent from the parameters.
	 */
	private static String defaultConnectString = ""
			+ "Port:COM4|"
			+ "Speed:BR__9600|"
			+ "Parity:PARITY_NONE|"
			+ "StopBits:STOPBITS_1|"
			+ "DataBits:DATABITS_8";

	final Logger2 listener;
	final Connection connection;
	final ExtendedFiscalPrinter config;
	/**
	 * Not final because the constructor may assign it twice: once from the parameters and again in
	 * the fallback branch.
	 */
	ReceiptCopyMode printMode;
	final FiscalPrinter2 terminalId;
	final String hostInfo;
	final boolean copyEnabled;
	final XmlExporterProvider context;
	final boolean debugMode;

	// //////////////////////////////////////////////////////////////////////////////////////////////
	// tworzy nowy terminal
	//
	public EService2Terminal(final ISerialPort _port, final SectionParams _params, final FiscalPrinter2 _terminalId,
			final ExtendedFiscalPrinter _config, final Logger2 _logger, final boolean _copyEnabled, final String _hostInfo,
			final XmlExporterProvider _context, final boolean _debugMode) {

		terminalId = _terminalId;
		config = _config;
		hostInfo = _hostInfo;
		copyEnabled = _copyEnabled;
		context = _context;
		
		// Odczytanie konfiguracji...
		int connection_type = _params.getStringOr("ESV2_TypeConnection", "Ethernet").equals("RS232") ? 0 : 1;
		String connect_string = _params.getStringOr("ESV2_RS232ConnectString", defaultConnectString);
		String host_ip = _params.getStringOr("ESV2_HostIP", "192.168.5.103");
		int host_port = _params.getIntOr("ESV2_PortIP", 3000);
		// Retry count and timeout are fixed here and are passed only to the TCP connection.
		int send_retry = 3;
		int timeout = 15;
		debugMode = _debugMode;

		try {
			// An explicit ESV2_PrintMode wins. Without it, PrintFirstPINReceipt (default T) picks
			// ORIGINAL_AND_COPY when true and SCO otherwise. A name that is not a ReceiptCopyMode
			// constant makes valueOf throw, so ESV2_PrintMode=FOO ends in ORIGINAL_AND_COPY.
			printMode = ReceiptCopyMode.valueOf(_params.getStringOr("ESV2_PrintMode",
					TextUtils2.isTrue(_params.getStringOr("PrintFirstPINReceipt", "T")) ? ReceiptCopyMode.ORIGINAL_AND_COPY
							.toString() : ReceiptCopyMode.SCO.toString()));
		} catch (Exception ex) {
			printMode = ReceiptCopyMode.ORIGINAL_AND_COPY;
		}

		
		// Must be created before the connection, because both Connection constructors take it.
		listener = LoggerFactory.createChildLogger("ES2", _logger);

		
		if (connection_type==0) {
			connection = new Connection(_port, connect_string, listener);
		}	
		else {
			connection = new Connection( host_ip, host_port, send_retry, timeout, listener );
		}
		
	}

	@Override
	public TransactionHandler2 createHandler(final PaymentUi _ui) {
		// Each call builds a new handler around this terminal object.
		return new TerminalTransactionHandler(_ui, this);
	}

	@Override
	public void close() {
		connection.close();

	}

	@Override
	public boolean isSupported() {
		return true;
	}

	@Override
	public boolean isTestMode() {
		return false;
	}

	@Override
	public String getName() {
		return "eService2";
	}

	@Override
	public String getDescription() {
		return "eService (soft-terminal Ingenico iPP3xx)";
	}

	@Override
	public boolean isOnline() {
		return true;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public boolean isLegacy() {
		return false;
	}


}
