/*
 * Turns one buffer read from the serial port into one of three outcomes: a lone ACK, a lone NAK,
 * or a framed data message. For a data message the checksum is checked and the hex ciphertext is
 * decrypted through the connection. Call parse once before reading any getter; until then, and
 * whenever the frame fails, valid is false and payload is null.
 */
package pl.com.galnolix.retail.loyalty.freebee.comm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import unnamed.Crc16;
import unnamed.StringUtils;

/**
 * Parser treści odpowiedzi z urządzenia
 */
class ResponseParser {

    final SerialPortConnection connection;
    
    public ResponseParser(
        SerialPortConnection connection,
        byte[] bytes
    ) {
        this.connection = connection;
        valid = false;
        ack = false;
        nak = false;
        input = new ByteArrayInputStream(bytes);
    }
    
    public void parse() throws CommException {
        
        int b = 0;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ByteArrayOutputStream crc = new ByteArrayOutputStream();
        
        do {
            b = input.read();
            // Bytes before STX are skipped. After STX, everything up to ETX is the body, and every
            // byte after ETX up to the end of the buffer is taken as the checksum text.
            if (b == STX) {
                b = input.read();
                while (b != ETX && b != -1) {
                    body.write(b);
                    b = input.read();
                }
                b = input.read();
                while (b != -1) {
                    crc.write(b);
                    b = input.read();
                }
            }            
            else if (b == ACK) {
                // An ACK or NAK byte found before any STX decides the result at once, and the rest
                // of the buffer is ignored.
                ack = true;
                return;
            }
            else if (b == NAK) {
                nak = true;
                return;
            }
        }
        while (b != -1);
        
        String data = new String(body.toByteArray());
        if (data.length() >= 20) {
            
            // Body characters 4..19 (16 hex digits, 8 bytes) are the key; from 20 on is the
            // ciphertext. A body shorter than 20 characters leaves the frame invalid.
            byte[] key = StringUtils.hexToBytes(data.substring(4, 20));
            byte[] text = StringUtils.hexToBytes(data.substring(20));

            // The checksum is compared as text: Crc16.checksum of the body is formatted as four
            // upper-case hex digits, so a value of 0x1A2B must arrive as the characters 1A2B.
            if (new String(crc.toByteArray()).equals(String.format("%04X", Crc16.checksum(data)))) { 
                
                valid = true;
                payload = connection.decrypt(text, key);
            }
        }
    }

    public String getPayload() { return payload; }
    public boolean hasPayload() { return payload != null; }

    public boolean isValid() { return valid; }
    public boolean isAck() { return ack; }
    public boolean isNak() { return nak; }

    private static final int STX = 2;
    private static final int ETX = 3;
    private static final int ACK = 6;
    private static final int NAK = 21;

    private ByteArrayInputStream input;
    
    private String payload;
    
    private boolean valid;            // true, gdy ramka z danymi otrzymana poprawnie
    private boolean ack;              // true, gdy otrzymano potwierdzenie
    private boolean nak;              // true, gdy otrzymano zanegowanie
}
