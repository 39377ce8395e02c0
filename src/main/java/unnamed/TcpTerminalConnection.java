/*
 * Sends Globsoft frames over TCP. Each transmit opens a new socket to the configured host and
 * port, writes the frame, reads one reply byte and closes the socket in finally, so close has
 * nothing to release. Connection errors, timeouts, a closed stream, a NAK or any other byte are
 * all turned into RuleException2 for TerminalConnection's retry loop.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.logging.Level;

class TcpTerminalConnection extends TerminalConnection {
    /**
     * Oznaczenie hosta
     */
    private final String host;
    /**
     * Oznaczenie numer portu TCP dla transmisji danych
     */
    private final int port;

    TcpTerminalConnection(SectionParams config, Logger2 logger) {
        super(config, logger);

        host = config.getStringOr("", "");
        // Without a configured value the port number is 1001.
        port = config.getIntOr("", 1001);
    }

    @Override
    protected void transmit(byte[] frame) throws RuleException2 {
        Socket socket = null;
        InputStream input = null;
        OutputStream output = null;

        try {
            try {
                // Próbuje nawiązać połączenie.
                socket = new Socket();
                // Connecting gives up after 2000 ms.
                socket.connect(new InetSocketAddress(host, port), 2000);
                // Each read waits at most 2000 ms; a timeout raises SocketTimeoutException, an
                // IOException rethrown below.
                socket.setSoTimeout(2000);
                input = socket.getInputStream();
                output = socket.getOutputStream();
            } catch (IOException e) {
                logger.log(Level.SEVERE, "openConnection() FAILED!");
                String msg = String.format("", host, port);
                // A failed connect is logged and rethrown with the IOException as cause.
                throw new RuleException2(msg, e);
            }

            try {
                output.write(frame);
                // read returns one byte as 0 to 255, or -1 when the peer closed the stream.
                int ack = input.read();

                // 6 - ACK, 21 - NAK
                if (ack == -1) {
                    // -1 means the stream ended with no reply byte.
                    throw new RuleException2(
                            "Urządzenie nie odpowiada");
                } else if (ack != 6) {
                    if (ack == 21) {
                        throw new RuleException2(
                                "");
                    }
                    // ack is an int here, so the format always shows its 0 to 255 value, e.g. 65
                    // as "0x41".
                    throw new RuleException2(
                            String.format("Nieprawidłowa odpowiedź z urządzenia: 0x%02X", ack));
                }
            } catch (IOException e) {
                throw new RuleException2(e.getMessage(), e);
            }
        } finally {
            // The socket is closed after every frame, whether it was sent or not; a close error is
            // only logged.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ex) {
                    logger.log(Level.WARNING, "Błąd podczas zamykania połączenia TCP", ex);
                }
                socket = null;
            }

            input = null;
            output = null;
        }
    }

    @Override
    void close() {
    }
}
