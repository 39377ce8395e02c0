/*
 * Talks to a remote SCO host over two TCP sockets, both opened in the constructor: one is used
 * only for reading and the other only for writing. Each message is framed as a 22-byte prefix,
 * made of KioskPayloadLen= and a six-digit decimal length, then the payload, then the 15-byte text
 * EndKioskPayload. receive polls and returns an empty PosMessage while a full prefix has not yet
 * arrived. send frames an OutgoingMessage and writes it to the output socket.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Level;

public class ScoConnection {
    private final Logger2 logger;
    
    private Socket inputSocket = null;
    private Socket outputSocket = null;

    Format timestampFormat;
    
    ScoConnection(Logger2 logger, String sScoHost, int nScoInPort, int nScoOutPort) throws IOException {
        this.logger = logger;
        try {
            // START OF SCO SOCKET //
            timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            System.out.println(timestampFormat.format(Calendar.getInstance().getTime()) + "Próba nawiązania połączenia");
            // If the second connection fails, the catch closes the first socket before rethrowing,
            // so it is not left open.
            inputSocket = new Socket(sScoHost, nScoInPort);
            outputSocket = new Socket(sScoHost, nScoOutPort);
            System.out.println(timestampFormat.format(Calendar.getInstance().getTime()) + "Nawiązano połączenie z SCO: " + inputSocket.getInetAddress().toString());
            this.logger.log(Level.FINE,"Nawiązano połączenie z SCO: " + inputSocket.getInetAddress().toString());
        } catch (Exception e) {
            close();
            throw e;
        }
    }
    
    public void close() {
        try {
            if (inputSocket != null)
                inputSocket.close();
            if (outputSocket != null)
                outputSocket.close();
            // Nulling the fields makes a repeated close skip both sockets.
            inputSocket = null;
            outputSocket = null;
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
    
    public void checkConnected() {
        try {
            // Throws without declaring it when either socket is closed or has its output shut
            // down.
            if (inputSocket.isClosed() || inputSocket.isOutputShutdown() || outputSocket.isClosed() || outputSocket.isOutputShutdown())
                throw new Exception("Połączenie nieaktywne.");
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }
    
    public PosMessage receive() {
        PosMessage result = new PosMessage();
        byte[] buffer = new byte[0];
        byte[] prefix = new byte[22];
        byte[] suffix = new byte[15];
        try {
            // Returns at once until at least the 22 prefix bytes are buffered; after that,
            // readFully blocks for the rest of the frame.
            if (inputSocket.getInputStream().available() < prefix.length)
                return result;
            DataInputStream in = new DataInputStream(inputSocket.getInputStream());
            in.readFully(prefix);
            buffer = new byte[this.parseLength(prefix)];
            in.readFully(buffer);
            // The suffix is read only to consume it from the stream; it is not compared with
            // EndKioskPayload.
            in.readFully(suffix);
            result = new PosMessage(buffer);
            logger.log(Level.INFO, "<- " + result.toXml());
        } catch (Exception exc) {
            // Errors are logged, and the method returns whatever result holds at that point,
            // normally the empty message created at the start.
            this.logger.log(Level.SEVERE, "Błąd podczas odbioru danych: " + exc.toString());
        }
        return result;
    }
    
    private int parseLength(byte[] bytes) {
        int result = 0;
        try {
            String payloadLengthString = StringUtils.toText(bytes);
            // "KioskPayloadLen=000345" splits into the 16-character key and "000345", which parses
            // as 345; any other key throws.
            String payloadLengthPrefix = payloadLengthString.substring(0, 16);
            String payloadLength = payloadLengthString.substring(16, 22);
            if (!payloadLengthPrefix.equals("KioskPayloadLen="))
                throw new Exception("Błąd rozpoczęcia pakietu: " + payloadLengthPrefix);
            result = Integer.parseInt(payloadLength);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
        return result;
    }
    
    public void send(OutgoingMessage message) throws IOException {
        String payloadPrefixKey = "KioskPayloadLen=%06d";
        String payloadSuffixKey = "EndKioskPayload";
        
        byte[] payload = message.toStream().toByteArray();
        // %06d zero-pads the byte count to six digits, so 345 becomes KioskPayloadLen=000345.
        byte[] prefix = String.format(payloadPrefixKey, payload.length).getBytes();
        byte[] suffix = String.format(payloadSuffixKey).getBytes();
        
        byte[] resultPayload = StringUtils.concat(prefix, payload, suffix);
        logger.log(Level.INFO, "-> " + message.toXmlString());
        outputSocket.getOutputStream().write(resultPayload);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
