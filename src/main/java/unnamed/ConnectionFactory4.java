package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

/**
 * This factory creates a new instance of CardReader2 backed by
 * a SerialTerminalConnection2.
 */
public class ConnectionFactory4 {

	/**
	 * keepOpen is handed through to the connection unchanged.
	 */
	public static CardReader2 createConnection( ISerialPort port,
			SectionParams settings, Logger2 logger, boolean keepOpen )
	{
		return new SerialTerminalConnection2( port, settings, logger, keepOpen );
	}

}
