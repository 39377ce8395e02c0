/*
 * Holds the configuration for a card reader, read once from SectionParams keys prefixed "SPeP_",
 * each with a default. The settings kept include connection type, RS232 string, wait timeout,
 * terminal id, Ethernet addresses and the receipt print mode. createHandler passes this object to
 * a PaymentTerminalHandler, and close closes the serial port when it is open.
 */
package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

class SoftTerminal
implements CardReader2 {
    /**
     * Used as the RS232 connection string when SPeP_RS232ConnectString is not set.
     */
    private static String defaultConnectString = "Port:COM4|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8";
    final SectionParams config;
    final FiscalPrinter2 settings;
    final ExtendedFiscalPrinter settingsProvider;
    final Logger2 logger;
    final Logger2 auditLogger;
    final boolean secureMode;
    final int connectionType;
    final String rs232ConnectString;
    final String terminalId;
    final int waitTimeoutMs;
    ReceiptCopyMode printMode;
    final boolean rejectedTransEnabled;
    final String ethIp;
    final String ethBroadcast;
    final ISerialPort serialPort;
    final String sessionName;
    final XmlExporterProvider options;

    SoftTerminal(ISerialPort serialPort, SectionParams params, FiscalPrinter2 printer, ExtendedFiscalPrinter settingsProvider, Logger2 logger, Logger2 auditLogger, boolean requirePairing, String sessionName, XmlExporterProvider exporter, boolean autoPrint) {
        boolean isOpen;
        String defaultMode;
        this.config = params;
        this.settings = printer;
        this.settingsProvider = settingsProvider;
        this.logger = LoggerFactory.createChildLogger("SEP", logger);
        this.auditLogger = auditLogger;
        this.sessionName = sessionName;
        this.options = exporter;
        // The value is 0 when the type is "RS232", which is also the default, and 1 for any other
        // value.
        this.connectionType = params.getStringOr("SPeP_TypeConnection", "RS232").equals("RS232") ? 0 : 1;
        this.rs232ConnectString = params.getStringOr("SPeP_RS232ConnectString", defaultConnectString);
        // The setting is given in seconds and stored in milliseconds; the default of 60 gives
        // 60000.
        this.waitTimeoutMs = params.getIntOr("SPeP_WaitTimeoutSec", 60) * 1000;
        this.terminalId = params.getStringOr("SPeP_TID", "00000001");
        this.rejectedTransEnabled = StringUtils.toBoolean(params.getStringOr("SPeP_RejectedTrans", "F"));
        this.ethIp = params.getStringOr("SPeP_EthIP", "");
        this.ethBroadcast = params.getStringOr("SPeP_EthBroadcast", "");
        this.serialPort = serialPort;
        this.secureMode = requirePairing;
        // autoPrint forces ORGINAL_ONLY. Otherwise SPeP_PrintMode wins when set, and its default
        // depends on two flags. Example: print pause false with first PIN receipt true gives
        // ORIGINAL_AND_COPY. First PIN receipt false gives SCO.
        try {
            if (autoPrint) {
                this.printMode = ReceiptCopyMode.ORGINAL_ONLY;
            } else {
                isOpen = StringUtils.toBoolean(params.getStringOr("SPeP_ReceiptPrintPause", "F"));
                boolean printFirstPinReceipt = StringUtils.toBoolean(params.getStringOr("SPeP_PrintFirstPINReceipt", "Y"));
                defaultMode = isOpen ? ReceiptCopyMode.ORIGINAL_AND_ASK_FOR_COPY.toString() : ReceiptCopyMode.ORIGINAL_AND_COPY.toString();
                this.printMode = ReceiptCopyMode.valueOf(params.getStringOr("SPeP_PrintMode", printFirstPinReceipt ? defaultMode : ReceiptCopyMode.SCO.toString()));
            }
        }
        catch (Exception exc) {
            // Any failure, such as a SPeP_PrintMode value that names no enum constant and makes
            // valueOf throw, falls back to ORIGINAL_AND_COPY.
            this.printMode = ReceiptCopyMode.ORIGINAL_AND_COPY;
        }
    }

    @Override
    public TransactionHandler2 createHandler(PaymentUi context) {
        return new PaymentTerminalHandler(context, this);
    }

    @Override
    public void close() {
        if (this.serialPort != null && this.serialPort.isOpen()) {
            this.serialPort.close();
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
        return "SoftTerminal PeP Ingenico iPP320";
    }

    @Override
    public String getName() {
        return "SPeP";
    }

    @Override
    public boolean supportsPairing() {
        return true;
    }

    @Override
    public boolean supportsLastTransaction() {
        return true;
    }

    public boolean isConfigured() {
        // Always returns false, whatever was read from the configuration.
        return false;
    }
}
