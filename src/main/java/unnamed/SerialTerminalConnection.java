/*
 * Sends Globsoft frames over a serial port. Each transmit opens the port from the configured
 * connect string, writes the frame, reads one reply byte and closes the port in finally, so no
 * open port is kept between frames. A missing reply, a NAK or any other byte becomes a
 * RuleException2, which TerminalConnection's send loop catches for its retries.
 */
package unnamed;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;

class SerialTerminalConnection extends TerminalConnection {
    /** Port RS232 */
    private final ISerialPort port;
    /** Parametry portu szeregowego: n,8,1 */
    private final String connectString;
    

    SerialTerminalConnection(ISerialPort port,
                             SectionParams config, Logger2 logger) {
        super(config, logger);
        this.port = port;

        // Without an RS232_ConnectString entry the default is COM1 at 19200 baud, no parity, 8
        // data bits and 1 stop bit.
        connectString = config.getStringOr("RS232_ConnectString",
                "Port:COM1|Speed:BR_19200|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");
    }

    @Override
    protected void transmit(byte[] frame) throws RuleException2 {
        try {
            // The port is opened for each frame and closed in the finally block below, even when
            // sending fails.
            port.openFromConfig(connectString);
            port.setRts(true);
            port.setDtr(true);
            port.setTimeout(2000);

            port.writeBytes(frame, true);

            byte ack = port.readByte();

            // A zero received-byte count means no reply came before the timeout, so the byte just
            // read is not a real answer.
            if (port.getBytesReceived() == 0) {
                throw new RuleException2(
                        "Urządzenie nie odpowiada");
            }

            // 6 - ACK, 21 - NAK
            if (ack != 6) {
                if (ack == 21) {
                    throw new RuleException2(""
                            );
                }
                // Any other byte is shown as two hex digits, e.g. 0x41 as "0x41" and a negative
                // byte such as (byte) 0xFF as "0xFF".
                throw new RuleException2(
                        String.format("Nieprawidłowa odpowiedź z urządzenia: 0x%02X", ack));
            }
        } catch (ESerialPortException e) {
            // Port errors are rethrown as RuleException2 so the caller's retry loop handles them.
            throw new RuleException2(e.getMessage(), e);
        } finally {
            port.close();
        }
    }

    @Override
    void close() {
        // Errors on closing are printed and not rethrown.
        try {
            port.close();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
