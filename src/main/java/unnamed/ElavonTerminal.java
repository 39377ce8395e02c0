/*
 * Holds the settings for a terminal, read from the ELV_ keys of SectionParams with defaults, and
 * hands out a TerminalPaymentHandler bound to itself. Its descriptive flags and names are fixed
 * values. The constructor that takes a serial port gets the connection type from
 * ELV_TypeConnection. The other constructor fixes the type at 1 and holds no port, so close does
 * nothing for it.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import pl.com.galnolix.serialport.ISerialPort;

class ElavonTerminal implements CardReader2 {

    /**
     * Serial settings used when ELV_RS232ConnectString is absent.
     */
    private static String DEFAULT_CONNECT_STRING
            = "Port:COM4|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8";

    final SectionParams settings;
    final Logger2 log;
    final int connectionType;
    final String rs232ConnectString;
    final String hostIp;
    final int portIp;
    final int waitTimeoutMs;

    // informacje wymieniane z terminalem
    final ISerialPort serialPort;
    Socket socket = null;
    OutputStream output = null;
    InputStream input = null;

    ElavonTerminal(ISerialPort serialPort, SectionParams settings, Logger2 logger) {
        this.settings = settings;
        this.log = LoggerFactory.createChildLogger("ELV", logger);
        // This is an exact, case-sensitive match: only "RS232" gives 0, and anything else, such as
        // "rs232" or "TCP", gives 1.
        this.connectionType = settings.getStringOr("ELV_TypeConnection", "RS232").equals("RS232") ? 0 : 1;
        this.rs232ConnectString = settings.getStringOr("ELV_RS232ConnectString", DEFAULT_CONNECT_STRING);
        this.hostIp = settings.getStringOr("ELV_HostIP", "127.0.0.1");
        this.portIp = settings.getIntOr("ELV_PortIP", 4000);
        // Configured in seconds but kept in milliseconds, so the default 180 becomes 180000.
        this.waitTimeoutMs = settings.getIntOr("ELV_WaitTimeoutSec", 180) * 1000;
        this.serialPort = serialPort;
    }
    
    ElavonTerminal(SectionParams settings, Logger2 logger) {
        this.settings = settings;
        this.log = LoggerFactory.createChildLogger("ELV", logger);
        this.connectionType = 1;
        this.rs232ConnectString = settings.getStringOr("ELV_RS232ConnectString", DEFAULT_CONNECT_STRING);
        this.hostIp = settings.getStringOr("ELV_HostIP", "127.0.0.1");
        this.portIp = settings.getIntOr("ELV_PortIP", 4000);
        this.waitTimeoutMs = settings.getIntOr("ELV_WaitTimeoutSec", 180) * 1000;
        this.serialPort = null;
    }

    @Override
    public TransactionHandler2 createHandler(PaymentUi dialog) {
        return new TerminalPaymentHandler(dialog, this);
    }

    @Override
    public void close() {
        // The null check covers the second constructor, which leaves the port unset; only a port
        // that is open gets closed.
        if (serialPort != null && serialPort.isOpen()) {
            serialPort.close();
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public String getDescription() {
        return "Terminal Elavon";
    }

    @Override
    public String getName() {
        return "Elavon";
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public boolean isAsynchronous() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }
}
