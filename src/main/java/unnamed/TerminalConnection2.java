/*
 * Holds the settings of one terminal connection, eService or pep, read once from a configuration
 * section in the constructor, and hands out a transaction handler of the matching kind.
 * Configuration keys are a prefix plus a suffix. The RS-232 setting falls back to a default string
 * and the timeout to 60 seconds. Only close() touches the serial port; the other CardReader2
 * queries return fixed answers.
 */
package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

class TerminalConnection2 implements CardReader2 {

    final SectionParams settings;
    final Logger2 logger;
    final ConnectionType connectionType;
    final ISerialPort serialPort;
    final String rs232ConnectString;
    final boolean useContactless;
    final boolean autoClose;
    final int timeoutSec;
    final int mode;

    String ethernetIp = "";
    String ethernetBroadcast = "";

    final String terminalAddress;

    /**
     * Used as the RS-232 setting whenever the section has no _RS232ConnectString key.
     */
    private static String defaultRs232Config = "Port:COM4|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8";

    TerminalConnection2(ISerialPort port, SectionParams config, Logger2 logger, ConnectionType connectionType, boolean autoClose) {
        String pfx;
        // Every branch must assign mode and terminalAddress because they are final. Only pep fills
        // the Ethernet fields, which otherwise keep their empty initial values.
        switch (connectionType) {
            case eService:
                pfx = "";
                mode = 0;
                terminalAddress = "";
                break;
            case pep:
                pfx = "";
                // mode is only ever 0 or 1 here, chosen from the _TypeConnection value.
                mode = config.getStringOr(pfx + "_TypeConnection", "").equals("") ? 0 : 1;
                terminalAddress = config.getStringOr(pfx + "", "");
                ethernetIp = config.getStringOr(pfx + "", "");
                ethernetBroadcast = config.getStringOr(pfx + "_EthBroadcast", "");
                break;
            default:
                pfx = "???";
                mode = 0;
                terminalAddress = "";
                break;
        }

        this.settings = config;
        // The child logger is named with the same prefix as the configuration keys.
        this.logger = LoggerFactory.createChildLogger(pfx, logger);
        this.rs232ConnectString = config.getStringOr(pfx + "_RS232ConnectString", defaultRs232Config);
        // Missing timeout key gives 60 seconds.
        this.timeoutSec = config.getIntOr(pfx + "_TimeoutSec", 60);
        // The contactless flag is read only for pep; eService is always false.
        if (connectionType == ConnectionType.pep)
            this.useContactless = StringUtils.parseFlag(config.getStringOr(pfx + "_UseContactless", ""));
        else useContactless = false;
        this.serialPort = port;
        this.connectionType = connectionType;
        this.autoClose = autoClose;

    }

    @Override
    public TransactionHandler2 createHandler(PaymentUi ui) {
        // eService gets a CardPaymentTask and pep a CardPaymentTransaction, both bound to this
        // connection; null is returned for a type with no case.
        switch (connectionType) {
            case eService:
                return new CardPaymentTask(ui, this);
        case pep:
                return new CardPaymentTransaction(ui, this);
        }
        return null;
    }


    @Override
    public void close() {
        // Does nothing when no port was given or the port is already closed, so repeated calls are
        // harmless.
        if (serialPort != null)
            if (serialPort.isOpen())
                serialPort.close();
    }

    /**
     * Always true; neither the port nor the terminal is checked.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean needsPin() {
        return false;
    }

    @Override
    public boolean requiresLogin() {
        return false;
    }


    @Override
    public String getName() {
        // The default branch marks a type without its own name by adding "?" to the enum name.
        switch (connectionType) {
            case eService:
                return "eService";
            case pep:
                return "";
            default:
                return connectionType.toString() + "?";
        }
    }

    @Override
    public String getDescription() {
        switch (connectionType) {
            case eService:
                return "Terminal eService";
            case pep:
                return "Terminal Polskie ePłatności";
            default:
                return connectionType.toString() + "?";
        }
    }

    @Override
    public boolean supportsReceipts() {
        return false;
    }

    @Override
    public boolean isOffline() {
        return false;
    }
}
