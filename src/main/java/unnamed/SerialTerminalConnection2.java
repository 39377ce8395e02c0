/*
 * Reads the ITCard terminal's connection settings from a SectionParams once, in the constructor,
 * using a default for each missing key, and keeps them with the port and a child logger in final
 * fields. createHandler passes this object to each CardPaymentTransaction2, so every transaction
 * shares the same port and parsed settings. close only touches a port that exists and is open. The
 * capability methods return fixed answers.
 */
package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

/**
 * Holds the connection settings of the ITCard terminal
 * and creates transactions that use them.
 */
class SerialTerminalConnection2 implements CardReader2 {

	private static String DEFAULT_RS232_SETTINGS = "Port:COM1|Speed:BR__9600|"
			+ "Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8";


	final ISerialPort port;
	final SectionParams settings;
	final Logger2 listener;
	final int connectionType;
	final String rs232ConnectString;
	final String hostIp;
	final int hostPort;
	final int timeoutMillis;
	/**
	 * Unlike the other limits, the response timeout is fixed at 20000 ms and is not read from the
	 * settings.
	 */
	final int responseTimeout = 20000;
	final boolean keepOpen;


	SerialTerminalConnection2( ISerialPort port, SectionParams settings,
			Logger2 logger, boolean keepOpen )
	{
		this.port = port;
		this.settings = settings;
		this.listener = LoggerFactory.createChildLogger( "ITC", logger );
		// The result is 0 only when the setting equals "RS232" exactly, and that is also the
		// default; any other value, such as "TCP" or "rs232", gives 1.
		this.connectionType = settings.getStringOr( "ITC_TypeConnection", "RS232" ).equals( "RS232" ) ? 0 : 1;
		this.rs232ConnectString = settings.getStringOr( "ITC_RS232ConnectString", DEFAULT_RS232_SETTINGS );
		this.hostIp = settings.getStringOr( "ITC_HostIP", "127.0.0.1" );
		this.hostPort = settings.getIntOr( "ITC_PortIP", 4000 );
		// ITC_Timeout is read in seconds, so the default of 60 becomes 60000 ms.
		this.timeoutMillis = settings.getIntOr( "ITC_Timeout", 60 ) * 1000;
		this.keepOpen = keepOpen;
	}


	@Override
	public TransactionHandler2 createHandler( PaymentUi ui ) {
		return new CardPaymentTransaction2( ui, this );
	}


	@Override
	public void close() {
		// The null check lets a connection built without a port be closed without error.
		if ( port != null && port.isOpen() )
			port.close();
	}


	@Override
	public boolean isAvailable() {
		return true;
	}


	public boolean isManual() {
		return false;
	}

	@Override
	public String getDescription() {
		return "ITCard VeriFone Vx 520";
	}

	@Override
	public String getName() {
		return "ITCard";
	}

	@Override
	public boolean supportsRefund() {
		return false;
	}

	@Override
	public boolean supportsVoid() {
		return false;
	}

	@Override
	public boolean supportsCashBack() {
		return false;
	}


}
