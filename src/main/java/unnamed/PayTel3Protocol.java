/*
 * Holds the state shared by every transaction on one card terminal: the install directory, a child
 * logger, the current key bytes and a TerminalConnection4 linked to a PendingRecordQueue. The
 * constructor loads the key from the directory, opens the connection in CONTINOUS mode with
 * ISO_8859_2, then gives it the key and the queue. PayTel3Transaction handlers from createHandler
 * read these fields and replace the key after pairing.
 */
package unnamed;

import java.io.File;
import java.util.logging.Level;

import pl.com.galnolix.serialport.ISerialPort;

class PayTel3Protocol implements CardReader2 {	
		
	/**
	 * Always ends with File.separator, so file names can be appended directly.
	 */
	final String directory;
	final Logger2 logger;
	/**
	 * Set from emulateTerminal and passed to askCashBackAmount on each payment.
	 */
	final boolean verbose;
	
	TerminalConnection4 terminal;
	final PendingRecordQueue handler;
	/**
	 * Replaced and saved by PayTel3Transaction once pairing completes.
	 */
	byte[] frobParams;

    PayTel3Protocol(String installDirectory,
					  String serialPortParams,
					  ISerialPort serialPort,
					  Logger2 parentLogger,
					  FiscalPrinter3 createPrinter,
					  String terminalId,
					  boolean emulateTerminal) {
    				
    	if (!installDirectory.endsWith(File.separator))
    		directory = installDirectory + File.separator;  
    	else directory = installDirectory;
    	logger = LoggerFactory.createChildLogger("PT3", parentLogger);
    	verbose = emulateTerminal;
    	
    	frobParams = ProtocolUtils.loadAesKey(directory);
	    // If formatting the key for the log throws, the exception message is logged instead and
	    // construction goes on.
	    try {
	    	logger.log(Level.FINE, String.format("FROB_PARAMS[" +
	    			ProtocolUtils.encodeSecret(StringUtils.bytesToString(frobParams)) + "]"));
	    }
    	catch(Exception e) {
    		logger.log(Level.FINE, String.format("FROB_PARAMS[" + e.getMessage() + "]"));
    	}
	    
    	
    	terminal = new TerminalConnection4(serialPortParams,
								    logger,
								    serialPort,
								    terminalId,
								    ConnectionMode2.CONTINOUS,
								    Encoding.ISO_8859_2);    	    	
    	
    	// The connection must exist before the queue that takes it; the key and the queue are then
    	// attached to the connection.
    	handler = new PendingRecordQueue(createPrinter, terminal, Encoding.ISO_8859_2, directory);
    	terminal.setPayload(frobParams);
    	terminal.setRecordStore(handler);    	    	
    }
	
	@Override
	public TransactionHandler2 createHandler(PaymentUi view) {
		return new PayTel3Transaction(view, this);
	}

	@Override
	public void close() {
		if (terminal != null)
			terminal.stop(false);
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	public boolean isSimulated() {
		return false;
	}

	@Override
	public String getDescription() {
		return "PayTel (protokół ECR-EFT)";
	}

	@Override
	public String getName() {
		return "PayTel3";
	}

	@Override
	public boolean supportsCashBack() {
		return true;
	}

	@Override
	public boolean supportsRefund() {
		return true;
	}

	@Override
	public boolean supportsPairing() {
		return true;
	}	
}
