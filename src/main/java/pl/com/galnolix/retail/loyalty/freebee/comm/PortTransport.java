package pl.com.galnolix.retail.loyalty.freebee.comm;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.serialport.SerialPortFactory;

/**
 * Połączenie z terminalem lojalnościowym przez TCP/IP (host i port)
 * <p>
 * Uses the TCP/IP port of the serial-port library. Each message is its UTF-8 JSON text followed by
 * a line feed; a receiving thread hands every whole line to the listener.
 */
class PortTransport implements Transport {

    PortTransport(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public void open() throws CommException {
        socketPort = SerialPortFactory.createSocketPort();
        try {
            socketPort.openFromConfig(host + ";" + port);
            // bez limitu czasu odczytu: wątek odbiorczy czeka na dane do zamknięcia połączenia
            socketPort.setTimeout(0);
        }
        catch (ESerialPortException e) {
            throw new CommException("Nie można połączyć się z " + host + ":" + port, e);
        }
        Thread thread = new Thread(this::receiveLoop, "FreeBee " + host + ":" + port);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void close() {
        if (socketPort != null) {
            socketPort.close();
        }
    }

    @Override
    public void send(byte[] data) throws CommException {
        if (socketPort == null || !socketPort.isOpen())
            throw new CommException("Połączenie z " + host + ":" + port + " nie jest otwarte");
        byte[] line = Arrays.copyOf(data, data.length + 1);
        line[data.length] = LF;
        try {
            socketPort.writeBytes(line, true);
        }
        catch (ESerialPortException e) {
            throw new CommException("Niepowodzenie podczas wysyłania danych do " + host + ":" + port, e);
        }
    }

    @Override
    public void setListener(Receiver listener) {
        this.listener = listener;
    }

    /**
     * Odbiór danych do zamknięcia połączenia; komunikaty rozdzielone znakiem LF
     */
    private void receiveLoop() {
        ISerialPort current = socketPort;
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        try {
            while (current.isOpen()) {
                byte[] buffer = current.readBytes(BUFFER_SIZE);
                if (current.getBytesReceived() < 0)
                    break;
                for (byte b : buffer) {
                    if (b != LF) {
                        message.write(b);
                    }
                    else if (message.size() > 0) {
                        Receiver receiver = listener;
                        if (receiver != null)
                            receiver.receive(message.toByteArray());
                        message.reset();
                    }
                }
            }
        }
        catch (ESerialPortException | RuntimeException e) {
            // zamknięcie połączenia (również przez close()) kończy odbiór
            if (current.isOpen())
                e.printStackTrace();
        }
        finally {
            current.close();
        }
    }

    private static final byte LF = 10;
    private static final int BUFFER_SIZE = 65536;

    private final String host;
    private final int port;
    private volatile ISerialPort socketPort;
    private volatile Receiver listener;
}
