/*
 * Card reader driver that owns one TerminalConnection4, built with an empty terminal id, Windows
 * encoding and SEPARATE mode, so nothing connects at construction. createHandler passes this
 * driver to a TransactionProcessor, and close stops the connection. The capability queries return
 * fixed values.
 */
package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

class VeriFoneItCardDriver implements CardReader2 {

    final Logger2 log;
    
	final boolean debug;

    TerminalConnection4 connection;

    VeriFoneItCardDriver(ISerialPort serialPort, Logger2 parent, String comPort, boolean debug) {
        log = LoggerFactory.createChildLogger("IT2", parent);
        this.debug = debug;
        connection = new TerminalConnection4("", log, serialPort, comPort, ConnectionMode2.SEPARATE, Encoding.WINDOWS);
    }

    @Override
    public TransactionHandler2 createHandler(PaymentUi ui) 
    {
        return new TransactionProcessor(ui, this);
    }

    @Override
    public void close() {
        if (connection != null) {
            // Passing false skips the CONTINOUS guard in stop, so the port is always closed here.
            connection.stop(false);
            
        }
    }

    @Override
    public boolean isSupported() {
    	return true;
    }

    public boolean isSimulated() {
    	return false;
    }

    @Override
    public String getDescription() {
    	return "ITCard VeriFone Vx 520 (nowy protokół)";
    }

    @Override
    public String getName() {
    	return "ITCard2";
    }

    @Override
    public boolean supportsReceipts() {
        return true;
    }

    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public boolean requiresPin() {
        return false;
    }
}
