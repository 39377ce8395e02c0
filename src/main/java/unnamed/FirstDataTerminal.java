/*
 * Card reader implementation that keeps the serial port, printer, settings, loggers and session
 * tag it is given, and reads its connection and receipt-printing options from the configuration
 * section once, in the constructor. createHandler builds the payment handler around the UI and
 * this reader. close releases the serial port only when one was given and it is still open. The
 * remaining methods report a fixed name, description and capabilities.
 */
package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

class FirstDataTerminal implements CardReader2 {

    final ISerialPort port;

    /**
     * Fallback for FData_RS232ConnectString when the section has no such key.
     */
    private static String defaultRs232Connect = "Port:COM4|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8";

    final FiscalPrinter2 settings;
    final ExtendedFiscalPrinter printer;
    /**
     * Not final, because the catch below must be able to replace it; any failure while deriving it
     * leaves ORIGINAL_AND_COPY.
     */
    ReceiptCopyMode printMode;
    final Logger2 protocolLog;
    final Logger2 journal;

    // 0 - RS232, 1 - Ethernet
    final int connectionType;

    final String connectString;
    final int timeoutMs;
    final String ipAddress;
    final int port2;

    final boolean printFirstPin;

    final String sessionTag;
    final XmlExporterProvider listener;


    FirstDataTerminal(ISerialPort port, SectionParams config, FiscalPrinter2 settings, ExtendedFiscalPrinter printer, Logger2 protocolLog,
                      Logger2 journal, boolean printFirstPin, String sessionTag, XmlExporterProvider listener) {

        this.port = port;
        this.settings = settings;
        this.printer = printer;
        // Protocol messages go through a child logger created with the label FDA from the given
        // log, while the journal is kept as passed.
        this.protocolLog = LoggerFactory.createChildLogger("FDA", protocolLog);
        this.journal = journal;

        this.printFirstPin = printFirstPin;

        this.sessionTag = sessionTag;
        this.listener = listener;

        String temp = config.getStringOr("FData_TypeConnection", "Ethernet");
        // Only the exact, case-sensitive value RS232 selects 0; the default Ethernet and any other
        // text select 1.
        connectionType = (temp.equals("RS232")) ? 0 : 1;

        connectString = config.getStringOr("FData_RS232ConnectString", defaultRs232Connect);
        ipAddress = config.getStringOr("FData_IP", "192.168.0.100");
        port2 = config.getIntOr("FData_Port", 5050);

        // Seconds from the configuration become milliseconds, so the default 60 gives 60000.
        timeoutMs = config.getIntOr("FData_WaitTimeoutSec", 60) * 1000;

        try{
            boolean printPause = StringUtils.toBoolean(config.getStringOr("FData_ReceiptPrintPause", "F"));
            boolean duplicateCopy = StringUtils.toBoolean(config.getStringOr("FData_PrintFirstPINReceipt", "T"));
            boolean receiptPrint = StringUtils.toBoolean(config.getStringOr("FData_ReceiptPrint", "F"));

                // Default print mode: receipt printing off gives NONE; printing on with first PIN
                // copy off gives SCO; otherwise the pause flag picks ORIGINAL_AND_ASK_FOR_COPY
                // over ORIGINAL_AND_COPY. With the defaults F, T, F the result is NONE.
                String duplicatedWithPause = printPause ?  ReceiptCopyMode.ORIGINAL_AND_ASK_FOR_COPY.toString() : ReceiptCopyMode.ORIGINAL_AND_COPY.toString();
                String originalPause =  duplicateCopy ? duplicatedWithPause : ReceiptCopyMode.SCO.toString();

                String defValue = receiptPrint ? String.valueOf(originalPause) : ReceiptCopyMode.NONE.toString();
            // An explicit FData_PrintMode overrides the derived default; a name that is not a
            // ReceiptCopyMode constant makes valueOf throw and lands in the catch.
            String temp2 = config.getStringOr("FData_PrintMode", defValue);
            printMode = ReceiptCopyMode.valueOf(temp2);
        }catch (Exception ex){
            printMode = ReceiptCopyMode.ORIGINAL_AND_COPY;
        }
    }

    @Override
    public TransactionHandler2 createHandler(PaymentUi ui) {
        return new CardPaymentHandler2(ui, this);
    }

    @Override
    public void close() {
        if (port != null && port.isOpen()) {
            this.port.close();
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public boolean isSimulated() {
        return false;
    }

    @Override
    public String getDescription() {
        return "FirstData VeriFone Vx820 / Vx520, Ingenico iPP350 / iCT220";
    }

    @Override
    public String getName() {
        return "FirstData";
    }

    public boolean supportsContactless() {
        return true;
    }

    public boolean supportsSignature() {
        return true;
    }

    public boolean requiresManualEntry() {
        return false;
    }
}
