/*
 * Sets up a card-reader back end over a serial port. The constructor ensures the data directory
 * ends with a separator and, when saving is enabled, loads a stored key from that directory. It
 * then creates a TerminalConnection4 and a PendingRecordQueue bound to the printer and that
 * connection, and links the two. Each PekaoTransactionRunner from createHandler reuses this
 * object's connection, logger, key, directory and queue. close stops the connection, and the
 * capability methods return constants.
 */
package unnamed;

import java.io.File;
import java.util.logging.Level;

import pl.com.galnolix.serialport.ISerialPort;

class PekaoTerminal
implements CardReader2 {
    final String directory;
    final Logger2 logger;
    final boolean printCopy;
    TerminalConnection4 connection;
    final PendingRecordQueue messageHandler;
    byte[] encryptionKey;

    PekaoTerminal(String dataDirectory, String portName, ISerialPort serialPort, Logger2 parentLogger, FiscalPrinter2 printer, String terminalId, boolean printCopy, boolean saveEncryptionKey) {
        // Appends a separator only when it is missing, so "data" becomes "data/" on Unix while
        // "data/" is kept as is.
        if (!dataDirectory.endsWith(File.separator)) {
            this.directory = dataDirectory + File.separator;
        } else {
            this.directory = dataDirectory;
        }
        this.logger = LoggerFactory.createChildLogger("PKO", parentLogger);
        this.printCopy = printCopy;
        // When saving is disabled, encryptionKey stays null, and null is what setPayload receives
        // below.
        if (saveEncryptionKey) {
            this.encryptionKey = ProtocolUtils.loadAesKey(this.directory);
        }
        // The three branches log a disabled key, a loaded non-empty key or an absent or empty key;
        // any exception while encoding is caught, so logging cannot abort construction.
        try {
            if (!saveEncryptionKey) {
                this.logger.log(Level.FINE, String.format("PEKAO_PARAMS[ENCRYPTION_DISABLED]", new Object[0]));
            } else if (this.encryptionKey != null && this.encryptionKey.length > 0) {
                this.logger.log(Level.FINE, String.format("PEKAO_PARAMS[" + ProtocolUtils.encodeSecret(StringUtils.toHex(this.encryptionKey)) + "]", new Object[0]));
            } else {
                this.logger.log(Level.FINE, String.format("PEKAO_PARAMS[]", new Object[0]));
            }
        }
        catch (Exception exc) {
            this.logger.log(Level.FINE, String.format("PEKAO_PARAMS[" + exc.getMessage() + "]", new Object[0]));
        }
        this.connection = new TerminalConnection4(portName, this.logger, serialPort, terminalId, ConnectionMode2.SEPARATE, Encoding.ISO_8859_2);
        // The queue needs the connection, so it is built second; the payload and record store are
        // attached only once both objects exist.
        this.messageHandler = new PendingRecordQueue(printer, this.connection, Encoding.WINDOWS, this.directory);
        this.connection.setPayload(this.encryptionKey);
        this.connection.setRecordStore(this.messageHandler);
    }

    @Override
    public TransactionHandler2 createHandler(PaymentUi context) {
        return new PekaoTransactionRunner(context, this);
    }

    @Override
    public void close() {
        if (this.connection != null) {
            this.connection.stop(false);
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isAsynchronous() {
        return false;
    }

    @Override
    public String getDescription() {
        return "Pekao S.A. (terminale Ingenico iCT220, VeriFone Vx520)";
    }

    @Override
    public String getName() {
        return "PEKAO";
    }

    @Override
    public boolean supportsPairing() {
        return true;
    }

    @Override
    public boolean supportsLastTransaction() {
        return true;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
