/*
 * Runs a loop until stopped is set. On each pass it takes the next pending frame from the
 * connection, writes it to the serial port and reads whatever the port returns. Data frames are
 * resent while the reply is not an ACK; frames whose first byte is ACK or NAK are control replies
 * and expect no answer. Incoming data frames are confirmed or rejected here, and their payload
 * goes to the connection's listener as UTF-8 bytes. Any failure ends the loop.
 */
package pl.com.galnolix.retail.loyalty.freebee.comm;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;

/**
 * Wątek wysyłający ramki i nasłuchujący odpowiedzi na porcie
 */
class PortListener implements Runnable {

    final SerialPortConnection connection;
    
    PortListener(SerialPortConnection connection) {
        this.connection = connection;
        this.stopped = false;
    }

    volatile boolean stopped;

    private static final int ACK = 6;
    private static final int NAK = 21;
    private static final int MAX_TRANSMISSION_RETRIES = 3;
    private static final int BUFFER_SIZE = 65542;

    @Override
    @SuppressWarnings({"BroadCatchBlock", "TooBroadCatch"})
    public void run() {
        try {
            do {
            
                Frame2 frame;
                try { 
                    // The head of the shared queue is taken first. An empty queue shows up as
                    // IndexOutOfBoundsException and only means there is nothing to send on this
                    // pass.
                    frame = connection.pendingMessages.remove(0);
                } 
                catch (IndexOutOfBoundsException e) {
                    frame = null;
                }
                if (frame != null) {

                    // wysyłka danych
                    sendFrame(frame);

                    if (frame.data[0] != NAK && frame.data[0] != ACK) {                    
                        // Retry trace: after the first send, each failed read resends the frame
                        // and increments counter, so with three retries the frame goes out at most
                        // four times. The reply to the last resend is read by the unconditional
                        // readResponse below.
                        int counter = 0;
                        do {
                        
                            // nasłuch
                            boolean good = readResponse();

                            if (good) 
                                break;
                            else {
                                sendFrame(frame);
                            }
                        } 
                        while (++counter < MAX_TRANSMISSION_RETRIES);
                    }
                }
                // This read runs on every pass, including passes where nothing was sent, so frames
                // the device sends on its own are still picked up. Its result is ignored here.
                readResponse();
            } 
            while (!stopped);
        } 
        catch (Throwable e) {
            // Any exception or error, including a CommException from a failed write, ends the
            // thread after a FINE log entry.
            connection.log.log(Level.FINE, "Ogólny błąd podczas nasłuchiwania na porcie", e);
        }
    }

    /**
     * Wysłanie ramki danych
     * 
     * @param frame ramka do wysłania
     */
    private void sendFrame(Frame2 frame) throws CommException {
        try {
            connection.serialPort.writeBytes(frame.data, true);
        } 
        catch (ESerialPortException e) {
            String message = "Niepowodzenie podczas wysyłania danych przez port RS-232";
            connection.log.log(Level.FINE, message, e);
            throw new CommException(message, e);
        }
    }    

    /**
     * Odczytanie odpowiedzi od urządzenia
     * 
     * @return true, gdy otrzymano potwierdzenie
     * @throws UnsupportedEncodingException
     * @throws CommException
     * @throws pl.com.galnolix.serialport.ESerialPortException
     */
    private boolean readResponse() throws UnsupportedEncodingException, CommException, ESerialPortException {

        byte[] buffer = connection.serialPort.readBytes(BUFFER_SIZE);

        if (connection.serialPort.getBytesReceived() > 0) {

            // The buffer is cut to the count the port reports, so only received bytes are parsed.
            // With zero bytes the method returns false and sends nothing.
            buffer = Arrays.copyOf(buffer, connection.serialPort.getBytesReceived());

            ResponseParser parser = new ResponseParser(connection,buffer);
            parser.parse();
            if (parser.isAck()) {
                return true;
            }
            else if (parser.isNak()) {
                return false;
            }
            else if (parser.isValid()) {

                // A correct data frame is confirmed, yet false is still returned, because only an
                // ACK confirms the frame this listener sent.
                connection.sendAck();             

                if (parser.hasPayload()) {

                    String receivedString = parser.getPayload();

                    byte[] responseBytes = receivedString.getBytes("UTF-8");

                    connection.listener.receive(responseBytes);
                }
                return false;
            }
            else {
                connection.sendNak();
            }
        }

        return false;                    
    }
    
}
