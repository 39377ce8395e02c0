/*
 * Describes one networked card-payment terminal, reading its IP, timeout, SSL flag and receipt
 * print mode from a SectionParams section when constructed. Each payment gets a new
 * CardTerminalHandler built from the UI and this object; close does nothing and every status query
 * returns a constant.
 */
package unnamed;

import java.net.ServerSocket;

class Elavon2Terminal implements CardReader2 {

    final SectionParams host;
    final FiscalPrinter2 settings;
    final ExtendedFiscalPrinter protocol;
    ReceiptCopyMode printMode;
    final Logger2 el2Config;
    final Logger2 fallbackConfig;
    final String address;
    final ServerSocket serverSocket;
    final String ip;
    final int timeoutMillis;
    final String protocolVersion;
    final boolean secure;
    final boolean sslConnection;
    final XmlExporterProvider context;

    Elavon2Terminal(SectionParams host, FiscalPrinter2 settings, ExtendedFiscalPrinter protocol, Logger2 config, Logger2 fallbackConfig, String address, ServerSocket serverSocket, String protocolVersion, boolean secure, XmlExporterProvider context) {
        this.host = host;
        this.settings = settings;
        this.protocol = protocol;
        // Logging goes to a child logger tagged "EL2" under the passed logger, not to the passed
        // logger itself.
        el2Config = LoggerFactory.createChildLogger("EL2", config);
        this.fallbackConfig = fallbackConfig;
        this.address = address;
        this.serverSocket = serverSocket;
        this.protocolVersion = protocolVersion;
        this.secure = secure;
        this.context = context;
        ip = host.getStringOr("EL2_IP", "192.168.0.100");
        // The setting is in seconds, so the default of 10 becomes 10000 ms.
        timeoutMillis = host.getIntOr("EL2_TimeoutSec", 10) * 1000;
        sslConnection = StringUtils.isTrue(host.getStringOr("EL2_SSLConnection", "F"));
        try {
            // An explicit EL2_PrintMode name wins; without one, EL2_PrintReceipt picks
            // ORIGINAL_AND_COPY when true (default "T") and NONE otherwise.
            printMode = ReceiptCopyMode.valueOf(host.getStringOr("EL2_PrintMode", StringUtils.isTrue(host.getStringOr("EL2_PrintReceipt", "T")) ? ReceiptCopyMode.ORIGINAL_AND_COPY.toString() : ReceiptCopyMode.NONE.toString()));
        } catch (Exception ex) {
            // A name matching no ReceiptCopyMode constant makes valueOf throw, and printing falls
            // back to original plus copy.
            printMode = ReceiptCopyMode.ORIGINAL_AND_COPY;
        } 
    }

    @Override
    public TransactionHandler2 createHandler(PaymentUi ui){
        return new CardTerminalHandler(ui, this);
    }

    @Override
    public void close(){}

    @Override
    public boolean isSupported(){
		return true;
    }

    @Override
    public boolean isDefault(){
        return false;
    }

    @Override
    public String getDescription(){
        return "Terminal Elavon Ingenico iPPXXX / iCTXXX";
    }

    @Override
    public String getName(){
        return "Elavon2";
    }

    @Override
    public boolean isEnabled(){
        return true;
    }

    @Override
    public boolean isSecure(){
        return true;
    }

    @Override
    public boolean isLegacy(){
        return false;
    }
}
