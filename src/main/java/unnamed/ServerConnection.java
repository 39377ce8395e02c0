/*
 * Listens on a port, accepts one client and exchanges JSON messages with it, each framed as a
 * 4-byte big-endian byte count followed by that many UTF-8 bytes. The constructor blocks in accept
 * for at most acceptTimeout, then keeps the client's streams for receive and send. PING messages
 * are logged only when logPing is set, and all other messages are logged in both directions.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.logging.Level;

public class ServerConnection {
    private final Logger2 logger;
    private final boolean logPing;
    /**
     * After 2000 ms, accept throws SocketTimeoutException; the constructor then calls close and
     * rethrows.
     */
    final private int acceptTimeout = 2000; // 0 = blokuj w nieskonczonosc
    
    private ServerSocket serverSocket = null;
    private Socket clientSocket = null;

    private OutputStream output = null;
    private InputStream input = null;
    
    ServerConnection(Logger2 logger, int port, boolean logPing) throws IOException {
        this.logger = logger;
        this.logPing = logPing;
        try {
            // START OF SERVER SOCKET //
            System.out.println("Próba nawiązania połączenia na porcie " + port);
            serverSocket = new ServerSocket(port);
            // This timeout applies to accept on the listening socket.
            serverSocket.setSoTimeout(acceptTimeout);
            clientSocket = serverSocket.accept();
            clientSocket.setKeepAlive(false); // Nie trzeba wysyłać danych aby nie zerwał
            clientSocket.setSoLinger(false, 0); // Zamknij bez czekania na wysłanie danych
            output = clientSocket.getOutputStream();
            input = clientSocket.getInputStream();
            System.out.println("Nawiązano połączenie z klientem: " + clientSocket.getInetAddress().toString() + ":" + clientSocket.getPort());
            this.logger.log(Level.FINE, "Nawiązano połączenie z klientem: " + clientSocket.getInetAddress().toString() + ":" + clientSocket.getPort());
        } catch (Exception e) {
            close();
            throw e;
        }
    }
    
    public void close() {
        try {
            serverSocket.close();
            clientSocket.close();
            output.close();
            input.close();
        } catch (Throwable th) {
        }
    }

    public ProtocolMessage receive() {
        ProtocolMessage result = null;
        try {
            // Reads the 4 length bytes, then exactly that many body bytes; a first byte of 0x80 or
            // more decodes as a negative length and is rejected.
            byte[] lengthBytes = readPayload(4);
            int length = decodeLength(lengthBytes);
            if (length < 0)
                throw new IOException("Nieprawidłowa długość pakietu: " + length);
            byte[] buffer = readPayload(length);
            String str = new String(buffer, "UTF-8");
            JsonTokener tokener = new JsonTokener(str);
            JsonObject json = new JsonObject(tokener);
            result = new ProtocolMessage(json);
            
            if (result.getType() != Command.PING || (result.getType() == Command.PING && logPing)) {
                logger.log(Level.FINE, "<-\n" + json.toIndentedString(2));
                System.out.println("<-\n" + json.toIndentedString(2));
            }
            
        } catch (Exception ex) {
            // Any read, decode or parse failure returns an empty ProtocolMessage instead of
            // throwing.
            result = new ProtocolMessage();
        }
        return result;
    }
    
    public void send(ProtocolMessage message) throws IOException {
        if (message.getType() != Command.PING || (message.getType() == Command.PING && logPing)) {
            logger.log(Level.FINE, "->\n" + message.getPayload().toIndentedString(2));
            System.out.println("->\n" + message.getPayload().toIndentedString(2));
        }
        // The length counts UTF-8 bytes, not characters, so a two-byte letter adds 2.
        byte[] messageBuffer = message.getPayload().toString().getBytes("UTF-8");
        byte[] lengthBuffer = encodeLength(messageBuffer.length);
        // The length goes first so the receiver knows how many body bytes to wait for.
        output.write(lengthBuffer);
        output.write(messageBuffer);
        output.flush();
    }
    
    private byte[] readPayload(int length) throws IOException {
        // read may return fewer bytes than asked, so the loop runs until length bytes have
        // arrived. The buffer starts at no more than 8192 bytes, so a large declared length is not
        // allocated up front. A length of 0 returns an empty array without reading.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] chunk = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
            int n = input.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0)
                throw new IOException("Połączenie zamknięte przed odebraniem całego pakietu");
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }
    
    /**
     * Big-endian, so 300 (0x0000012C) becomes {0x00, 0x00, 0x01, 0x2C}.
     */
    private byte[] encodeLength(int length) {
        byte[] result = new byte[4];
        result[3] = (byte)(length & 0x000000FF);
        result[2] = (byte)((length & 0x0000FF00) >> 8);
        result[1] = (byte)((length & 0x00FF0000) >> 16);
        result[0] = (byte)((length & 0xFF000000) >> 24);
        return result;
    }
    
    private int decodeLength(byte[] bytes) {
        int result = 0;
        // Masking with 0xFF undoes sign extension, so the byte 0xC8 adds 200 rather than -56.
        result += (bytes[3] & 0x000000FF);
        result += (bytes[2] & 0x000000FF) << 8;
        result += (bytes[1] & 0x000000FF) << 16;
        result += (bytes[0] & 0x000000FF) << 24;
        return result;
    }
}
