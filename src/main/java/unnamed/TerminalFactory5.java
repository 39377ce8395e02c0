/*
 * Static entry point that builds the eService terminal as a CardReader2 by forwarding its
 * arguments to the EService2Terminal constructor, with _listener supplied as that constructor's
 * logger.
 */
package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

public class TerminalFactory5 {

	public static CardReader2 createTerminal( final ISerialPort _port, final SectionParams _params, final FiscalPrinter2 _terminalId, final ExtendedFiscalPrinter _ext_params, 
			final Logger2 _listener, final Logger2 _logger, final boolean _copyEnabled, final String _hostInfo,  final XmlExporterProvider _context, final boolean _debugMode  ) {
		return new EService2Terminal( _port, _params, _terminalId, _ext_params,  _listener , _copyEnabled, _hostInfo, _context, _debugMode );
	}
	

}
