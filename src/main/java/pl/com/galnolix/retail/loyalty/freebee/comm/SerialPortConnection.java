package pl.com.galnolix.retail.loyalty.freebee.comm;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;

import unnamed.Crc16;
import unnamed.StringUtils;
import unnamed.Logger2;

/**
 * Połączenie z terminalem lojalnościowym przez port szeregowy (RS-232)
 * <p>
 * A data frame is STX, the hex body, ETX and the CRC of the body as four uppercase hex digits. The
 * body is the ciphertext length (four hex digits), the frame's 8-byte key (16 hex digits) and the
 * ciphertext. The text is DES-encrypted with the frame key mixed (XOR) with the configured key.
 * Frames are queued in pendingMessages and sent by the PortListener thread.
 */
class SerialPortConnection implements Transport {

    SerialPortConnection(
        Logger2 log,
        ISerialPort serialPort,
        String portName,
        String key,
        int readTimeout
    ) {
        this.log = log;
        this.serialPort = serialPort;
        this.portName = portName;
        // klucz dopełniony zerami lub obcięty do 8 bajtów
        this.key = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
        this.readTimeout = readTimeout;
    }

    @Override
    public void open() throws CommException {
        try {
            serialPort.open(
                portName,
                ISerialPort.ESpeed.BR__9600,
                ISerialPort.EDataBits.DATABITS_8,
                ISerialPort.EStopBits.STOPBITS_1,
                ISerialPort.EParity.PARITY_NONE
            );
            serialPort.setTimeout(readTimeout);
        }
        catch (ESerialPortException e) {
            String message = "Nie można otworzyć portu " + portName;
            log.log(Level.SEVERE, message, e);
            throw new CommException(message, e);
        }
        portListener = new PortListener(this);
        Thread thread = new Thread(portListener, "FreeBee " + portName);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void close() {
        if (portListener != null) {
            portListener.stopped = true;
            portListener = null;
        }
        serialPort.close();
    }

    @Override
    public void send(byte[] data) throws CommException {
        byte[] frameKey = new byte[8];
        random.nextBytes(frameKey);
        byte[] text = crypt(Cipher.ENCRYPT_MODE, data, frameKey);

        String body = String.format("%04X", text.length) + StringUtils.toHex(frameKey) + StringUtils.toHex(text);
        String frame = (char) STX + body + (char) ETX + String.format("%04X", Crc16.checksum(body));
        pendingMessages.add(new Frame2(frame.getBytes(StandardCharsets.US_ASCII)));
    }

    @Override
    public void setListener(Receiver listener) {
        this.listener = listener;
    }

    /**
     * Potwierdzenie odebranej ramki; wysyłane przed ramkami danych czekającymi w kolejce
     */
    void sendAck() {
        pendingMessages.add(0, new Frame2(new byte[] { ACK }));
    }

    /**
     * Zanegowanie odebranej ramki (urządzenie ją powtórzy)
     */
    void sendNak() {
        pendingMessages.add(0, new Frame2(new byte[] { NAK }));
    }

    /**
     * Odszyfrowanie treści ramki kluczem ramki
     *
     * @return tekst UTF-8 komunikatu
     */
    String decrypt(byte[] text, byte[] key) throws CommException {
        return new String(crypt(Cipher.DECRYPT_MODE, text, key), StandardCharsets.UTF_8);
    }

    private byte[] crypt(int mode, byte[] data, byte[] frameKey) throws CommException {
        byte[] sessionKey = new byte[8];
        for (int i = 0; i < sessionKey.length; i++)
            sessionKey[i] = (byte) (key[i] ^ frameKey[i]);
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(sessionKey, "DES"));
            return cipher.doFinal(data);
        }
        catch (GeneralSecurityException e) {
            String message = "Błąd szyfrowania ramki";
            log.log(Level.FINE, message, e);
            throw new CommException(message, e);
        }
    }

    private static final int STX = 2;
    private static final int ETX = 3;
    private static final byte ACK = 6;
    private static final byte NAK = 21;

    final Logger2 log;
    final ISerialPort serialPort;
    final List<Frame2> pendingMessages = Collections.synchronizedList(new ArrayList<Frame2>());
    volatile Receiver listener;

    private final String portName;
    private final byte[] key;
    private final int readTimeout;
    private final SecureRandom random = new SecureRandom();
    private PortListener portListener;
}
