/*
 * Carries frames between the PC and a payment terminal over a serial port (mode 0) or UDP (mode
 * 1). connect() must run first. In mode 1 it broadcasts a 16-byte request with the local IP, the
 * receive port and the terminal id, takes the terminal's address from the reply and binds the
 * receive socket. buildFrame ends each frame with an XOR checksum, and send() writes it up to
 * three times until the terminal answers 0x06. receive() checks the checksum of an incoming frame
 * and answers 0x06 or 0x15. disconnect() closes whatever connect() opened.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;

/**
 * Obsługa komunikacji z terminalem przez port szeregowy (tryb 0) lub Ethernet/UDP (tryb 1).
 */

class TerminalTransport {

    private final ISerialPort serialPort;
    private final Logger2 logger;
    private final String portName;
    private final int timeoutSec;
    private final int mode;
    private final String terminalId;
    private final String localIp;
    private final String broadcastAddressText;
    /**
     * Bound to receivePort in openEthernet and used both to send frames and to read replies; it
     * stays null in mode 0 and until connect() succeeds.
     */
    private DatagramSocket socket;
    /**
     * Used only for the connect and disconnect requests sent to the broadcast address.
     */
    private DatagramSocket broadcastSocket;
    /**
     * Frames go to the terminal on commPort, the connect and disconnect requests go to
     * broadcastPort, and receivePort is the local port announced in those requests.
     */
    private int commPort = 5010;
    private int broadcastPort = 5000;
    private int receivePort = 5020;
    /**
     * Both addresses are set by openEthernet; closeEthernet sets broadcastAddress again.
     */
    InetAddress broadcastAddress;
    InetAddress terminalAddress;


    /**
     * Tworzy obiekt transportu do terminala; połączenie otwiera {@link #connect()}.
     */
    TerminalTransport(ISerialPort port, Logger2 logger, String portName, int timeout, int modeL, String terminalId, String localIp, String broadcastAddress) {
        this.serialPort = port;
        this.logger = logger;
        this.portName = portName;
        this.timeoutSec = timeout;
        // Any nonzero mode is stored as 1, so mode is only ever 0 or 1.
        this.mode = modeL == 0 ? 0 : 1;
        this.terminalId = terminalId;
        this.localIp = localIp;
        this.broadcastAddressText = broadcastAddress;
    }


    /**
     * Must be called before send or receive; in mode 1 it creates the sockets those methods use.
     */
    void connect() throws ServiceException7 {
        switch (mode) {
            case 0:
                openSerialPort();
                break;
            case 1:
                openEthernet();
                break;
            default:
                throw new ServiceException7("");
        }
    }

    /**
     * Mode 1 failures are swallowed in closeEthernet, so this method does not throw.
     */
    void disconnect() {
        switch (mode) {
            case 0:
                closeSerialPort();
                break;
            case 1:
                closeEthernet();
                break;
            default:
                logger.log(Level.WARNING, "");
        }
    }


    /**
     * Hex-encodes each item's bytes into one string and formats it with the direction, task code,
     * operation code and text. The last byte of the result is then overwritten with the checksum,
     * so the formatted text must end with one byte kept for it.
     */
    byte[] buildFrame(Direction direction, TransactionType4 tt, OperationType5 ot, String text, TlvItem... items) {
        String sDirection = direction == Direction.UP0_toTerminal ? "" : "";
        String sTT = "";
        // These are the same two-digit codes that ReceivedPacket parses.
        switch (tt) {
            case tt_01CardPayment:
                sTT = "01";
                break;
            case tt_02Fleet:
                sTT = "02";
                break;
            case tt_03TopUp:
                sTT = "03";
                break;
            case tt_04EVoucher:
                sTT = "04";
                break;
            default:
                assert false : "Nieznana wartość enuma TaskType";
        }

        String sOT = "";
        switch (ot) {
            case op_01StartApplication:
                sOT = "01";
                break;
            case op_51EndTransaction:
                sOT = "51";
                break;
            case op_52Progress:
                sOT = "52";
                break;
            case op_53BatchInfo:
                sOT = "53";
                break;
            case op_71CashierDialogResult:
                sOT = "71";
                break;
            default:
                assert false : "Nieznana wartość enuma Operation";
        }

        StringBuilder s = new StringBuilder();
        for (TlvItem item : items)
            s.append(StringUtils.toHex(item.getBytes()));
        byte[] request = StringUtils.toBytes(String.format("", sDirection, sTT, sOT, text, s.toString()));

        // Example: for a 10-byte request, subArray(request, 1, 8) takes bytes 1 to 8, so the
        // checksum covers everything except the first byte and the checksum slot.
        request[request.length - 1] = xorChecksum(StringUtils.subArray(request, 1, request.length - 2));
        return request;
    }


    /**
     * Returns normally only after the terminal has acknowledged the frame with 0x06.
     */
    void send(byte[] frame) throws ServiceException7 {
        switch (mode) {
            case 0:
                sendSerialWithRetry(frame);
                break;
            case 1:
                sendEthernetWithRetry(frame);
                break;
            default:
                throw new ServiceException7("");
        }
    }

    /**
     * Each of up to three attempts writes the frame and reads one reply byte; 0x06 ends with
     * success, and any other byte or a timeout leads to the next attempt. After the third failure
     * 0x04 is written, and the last byte seen selects the error. 0x15 gives one message; anything
     * else, including b still 0 after only timeouts, gives "Terminal nie odpowiada".
     */
    private void sendSerialWithRetry(byte[] frame) throws ServiceException7 {
        byte b = 0;
        try {
            // Waits up to 15 s for the reply byte. The finally block puts back the configured
            // timeout whether the send succeeds or throws.
            setReadTimeout(15 * 1000);
            for (int attempt = 0; attempt < 3; attempt++) {
                transmit(frame);

                try {
                    b = readSerialByte();
                    logger.log(Level.INFO, "<- " + StringUtils.formatBytes(new byte[]{b}));
                    if (b == 0x06)
                        return;
                } catch (TimeoutException e) {
                    logger.log(Level.INFO, "<- (timeout)");
                }
            }

            transmit(new byte[]{0x04});
            if (b == 0x15)
                throw new ServiceException7("");
            else throw new ServiceException7("Terminal nie odpowiada");
        } finally {
            setReadTimeout(timeoutSec * 1000);
        }

    }

    /**
     * Same three-attempt scheme as the serial variant, but the reply is a datagram and the wait is
     * the socket timeout set in openEthernet.
     */
    private void sendEthernetWithRetry(byte[] frame) throws ServiceException7 {
        byte b = 0;
        for (int attempt = 0; attempt < 3; attempt++) {
            transmit(frame);
            try {
                byte[] deviceResponseLocal = readDatagram();
                // Only the first byte of the reply datagram is examined.
                b = deviceResponseLocal[0];
                if (b == 0x06)
                    return;
            } catch (SocketTimeoutException e) {
                logger.log(Level.INFO, "<- (timeout)");
            }
        }

        transmit(new byte[]{0x04});
        if (b == 0x15) {
            throw new ServiceException7("");
        } else throw new ServiceException7("Terminal nie odpowiada");
    }


    /**
     * Returns the checked frame. In mode 1 the checksum byte is removed from it; in mode 0 it was
     * read separately and is not part of it.
     */
    byte[] receive() throws ServiceException7 {
        switch (mode) {
            case 0:
                return receiveSerialFrame();
            case 1:
                return receiveEthernetFrame();
            default:
                return null;
        }
    }

    /**
     * Unlike receive(), the serial path does not require a leading 0x02, and the Ethernet path
     * keeps the checksum byte and fails on the first read error.
     */
    byte[] receiveRaw() throws ServiceException7 {
        switch (mode) {
            case 0:
                return receiveFrame();
            case 1:
                return receiveEthernetRaw();
            default:
                return null;
        }
    }


    /**
     * Reads bytes up to a terminator, then one more byte as the checksum. The frame is accepted,
     * and 0x06 sent, only when the checksum matches and the first byte is 0x02; otherwise 0x15
     * asks for a resend and the loop repeats. Failed frame reads of any kind send 0x15 and count
     * toward the limit of three. A checksum timeout or mismatch is not counted.
     */
    private byte[] receiveSerialFrame() throws ServiceException7 {
        int nrProby = 0;
        byte[] frame;
        do {
            byte[] deviceResponse = new byte[]{};
            try {
                frame = readSerialBytes();
            } catch (Exception e) {
                transmit(new byte[]{0x15});
                nrProby++;
                if (nrProby >= 3)
                    throw new ServiceException7(e.getMessage(), e);
                continue;
            }

            // A frame starting with 0x04 ends the exchange with an error and gets no reply.
            if ((frame.length >= 1) && (frame[0] == 4))
                throw new ServiceException7("");

            byte received_bcc = 0;
            try {
                received_bcc = readSerialByte();
                logger.log(Level.INFO, "<- " + StringUtils.formatBytes(new byte[]{received_bcc}));
            } catch (TimeoutException e) {
                transmit(new byte[]{0x15});
                continue;
            }

            // The checksum covers every byte after the first, terminator included. Example: 02 41
            // 42 03 gives 0x41 ^ 0x42 ^ 0x03 = 0x00.
            byte calculated_bcc = xorChecksum(StringUtils.subArray(frame, 1, frame.length - 1));
            if ((calculated_bcc == received_bcc) && (frame[0] == 2)) {
                transmit(new byte[]{0x06});
                break;
            } else
                transmit(new byte[]{0x15});
        }
        while (true);

        return frame;
    }

    /**
     * Only ServiceException7 failures are retried, up to three; a timeout while reading the frame
     * throws at once. Any checksum match is accepted, whatever the first byte.
     */
    byte[] receiveFrame() throws ServiceException7 {
        int nrProby = 0;
        byte[] frame;
        do {
            byte[] deviceResponse = new byte[]{};
            try {
                frame = readSerialBytes();
            } catch (ServiceException7 s) {
                transmit(new byte[]{0x15});
                nrProby++;
                if (nrProby >= 3)
                    throw new ServiceException7(s.getMessage(), s);
                continue;
            } catch (TimeoutException e) {
                throw new ServiceException7(e.getMessage(), e);
            }

            if ((frame.length >= 1) && (frame[0] == 4))
                throw new ServiceException7("");

            byte received_bcc = 0;
            try {
                received_bcc = readSerialByte();
                logger.log(Level.INFO, "<- " + StringUtils.formatBytes(new byte[]{received_bcc}));
            } catch (TimeoutException e) {
                transmit(new byte[]{0x15});
                continue;
            }

            byte calculated_bcc = xorChecksum(StringUtils.subArray(frame, 1, frame.length - 1));
            if (calculated_bcc == received_bcc) {
                transmit(new byte[]{0x06});
                break;
            } else
                transmit(new byte[]{0x15});
        }
        while (true);

        return frame;
    }

    /**
     * The datagram already carries its checksum as the last byte, so the XOR runs over bytes 1 to
     * length-2. 0x06 is sent only after the loop exits on a match. Read errors count toward three,
     * but mismatches do not.
     */
    private byte[] receiveEthernetFrame() throws ServiceException7 {
        int nrProby = 0;
        byte[] deviceResponse;

        do {
            deviceResponse = new byte[]{};
            try {
                deviceResponse = readDatagram();
            } catch (Exception e) {
                transmit(new byte[]{0x15});
                nrProby++;
                if (nrProby >= 3)
                    throw new ServiceException7(e.getMessage(), e);
                continue;
            }

            if ((deviceResponse.length >= 1) && (deviceResponse[0] == 4))
                throw new ServiceException7("");

            byte[] bcc_tab = StringUtils.subArray(deviceResponse, deviceResponse.length - 1, 1);
            byte received_bcc = bcc_tab[0];

            byte calculated_bcc = xorChecksum(StringUtils.subArray(deviceResponse, 1, deviceResponse.length - 2));
            if (calculated_bcc == received_bcc) {
                break;
            } else
                transmit(new byte[]{0x15});
        }
        while (true);

        transmit(new byte[]{0x06});

        // A one-byte datagram is returned as it is; longer ones lose their trailing checksum byte.
        byte[] resultFrame;
        if (deviceResponse.length == 1)
            resultFrame = deviceResponse;
        else {
            resultFrame = StringUtils.subArray(deviceResponse, 0, deviceResponse.length - 1);
        }

        return resultFrame;
    }


    /**
     * Fails on the first read error with no retry, and returns the datagram with its checksum byte
     * still attached.
     */
    private byte[] receiveEthernetRaw() throws ServiceException7 {

        byte[] deviceResponse;
        do {
            deviceResponse = new byte[]{};
            try {
                deviceResponse = readDatagram();
            } catch (Exception e) {
                throw new ServiceException7(e.getMessage(), e);
            }

            if ((deviceResponse.length >= 1) && (deviceResponse[0] == 4))
                throw new ServiceException7("");

            byte[] bcc_tab = StringUtils.subArray(deviceResponse, deviceResponse.length - 1, 1);
            byte received_bcc = bcc_tab[0];

            byte calculated_bcc = xorChecksum(StringUtils.subArray(deviceResponse, 1, deviceResponse.length - 2));
            if (calculated_bcc == received_bcc) {
                transmit(new byte[]{0x06});
                break;
            } else
                transmit(new byte[]{0x15});
        }
        while (true);

        return deviceResponse;
    }

    /**
     * XOR of all bytes, so the order does not matter and an empty array gives 0.
     */
    private byte xorChecksum(byte[] data) {
        byte bcc = 0;
        for (int i = 0; i < data.length; i++)
            bcc = (byte) (bcc ^ data[i]);
        return bcc;
    }


    /**
     * Collects bytes until 0x03 or 0x04 is read. Each 0x02 clears what was gathered, so the result
     * starts at the last 0x02 seen. Example: 41 02 31 02 32 03 yields 02 32 03, while a lone 04
     * yields just 04. A timeout in the middle throws, and the partial bytes are lost.
     */
    private byte[] readSerialBytes() throws TimeoutException, ServiceException7 {
        ArrayList<Byte> bytes = new ArrayList<Byte>();
        byte b;
        do {
            b = readSerialByte();
            if (b == 2)
                bytes.clear();
            bytes.add(b);
        }
        while ((b != 4) && (b != 3));

        byte[] tab = new byte[bytes.size()];
        for (int i = 0; i < tab.length; i++)
            tab[i] = bytes.get(i);
        logger.log(Level.INFO, "<- " + StringUtils.formatBytes(tab));
        return tab;
    }

    /**
     * Receives one datagram into a 1024-byte buffer and copies bytes up to a stop byte. On 0x03
     * the byte after it, the checksum, is also kept; 0x06, 0x15 or 0x04 ends the copy with that
     * byte. The whole buffer is scanned, so the stop bytes, not the datagram length, decide how
     * many bytes are returned.
     */
    private byte[] readDatagram() throws ServiceException7, SocketTimeoutException {
        ArrayList<Byte> bytes = new ArrayList<Byte>();
        try {

            byte[] buffer = new byte[1024];
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            socket.receive(packet);

            byte[] data = packet.getData();
            for (int i = 0; i < data.length; i++) {
                bytes.add(data[i]);
                if (data[i] == 0x03) {
                    bytes.add(data[i + 1]);
                    break;
                } else if ((data[i] == 0x06) || (data[i] == 0x15) || (data[i] == 4))
                    break;
            }

            byte[] tab = new byte[bytes.size()];
            for (int i = 0; i < tab.length; i++)
                tab[i] = bytes.get(i);
            logger.log(Level.INFO, "<- " + StringUtils.formatBytes(tab));
            return tab;

        } catch (IOException e) {
            throw new ServiceException7("Terminal nie odpowiada.", e);
        }
    }

    /**
     * Otwiera port szeregowy i ustawia mu na 500ms timeout
     *
     * @throws ServiceException7 : w razie błędu otwarcia portu.
     */
    private void openSerialPort() throws ServiceException7 {
        // A port that is already open is left alone and keeps whatever timeout it has.
        try {
            if (!serialPort.isOpen()) {
                serialPort.openFromConfig(portName);
                serialPort.setTimeout(500);
            }
        } catch (ESerialPortException ex) {
            throw new ServiceException7("Błąd otwarcia portu szeregowego", ex);
        }
    }

    /**
     * Waits up to 5 s for a 16-byte reply whose first byte must be ':'; the sender of that reply
     * becomes terminalAddress. Only after that is socket bound to receivePort. Every failure,
     * including the busy-terminal case thrown inside the try, reaches the caller wrapped in the
     * generic Ethernet error.
     */
    private void openEthernet() throws ServiceException7 {
        byte[] deviceResponse = new byte[16];
        try {
            broadcastSocket = new DatagramSocket();
            broadcastSocket.setBroadcast(true);
            broadcastSocket.setSoTimeout(5000);
            // The local address must be dotted IPv4 with four parts, since parts 0 to 3 are read.
            // Without a configured broadcast address, a.b.c.d gives a.b.c.255.
            String ip = localIp.length() > 0 ? localIp : StringUtils.getLocalIp(true, new String[]{"ppp"});
            String[] ipTab = ip.split("\\.");
            String broadcast = broadcastAddressText.length() > 0 ? broadcastAddressText : ipTab[0] + "." + ipTab[1] + "." + ipTab[2] + ".255";

            byte[] buf = new byte[16];
            buf[0] = 63;
            buf[1] = (byte) Integer.parseInt(ipTab[0]);
            buf[2] = (byte) Integer.parseInt(ipTab[1]);
            buf[3] = (byte) Integer.parseInt(ipTab[2]);
            buf[4] = (byte) Integer.parseInt(ipTab[3]);
            // Big-endian port: 5020 is sent as 0x13 0x9C.
            buf[5] = (byte) (receivePort >> 8);
            buf[6] = (byte) receivePort;
            buf[7] = (byte) (-128);
            // terminalId must have at least eight characters; a shorter one throws here and ends
            // as the wrapped Ethernet error.
            buf[8] = (byte) terminalId.charAt(0);
            buf[9] = (byte) terminalId.charAt(1);
            buf[10] = (byte) terminalId.charAt(2);
            buf[11] = (byte) terminalId.charAt(3);
            buf[12] = (byte) terminalId.charAt(4);
            buf[13] = (byte) terminalId.charAt(5);
            buf[14] = (byte) terminalId.charAt(6);
            buf[15] = (byte) terminalId.charAt(7);

            logger.log(Level.INFO, "-> COMM_PARAMS: IP[" + ip + "], BROADCAST[" + broadcast + "], PORTS[comm:" + commPort + ",broadcast:" + broadcastPort + ",reciver:" + receivePort + "" + terminalId);


            broadcastAddress = InetAddress.getByName(broadcast);
            DatagramPacket packet = new DatagramPacket(buf, buf.length, broadcastAddress, broadcastPort);
            broadcastSocket.send(packet);

            deviceResponse = new byte[16];
            packet = new DatagramPacket(deviceResponse, deviceResponse.length);
            broadcastSocket.receive(packet);

            byte[] headTab = packet.getData();
            if (!StringUtils.toAsciiString(StringUtils.subArray(headTab, 0, 1)).equals(":")) {
                throw new ServiceException7("Terminal jest zajęty przez inny system kasowy");
            }

            terminalAddress = packet.getAddress();
            logger.log(Level.INFO, "-> COMM_PARAMS: IP_TERMINAL[" + terminalAddress.getHostAddress() + "]");

            socket = new DatagramSocket(receivePort);
            // Each datagram read waits a third of the configured timeout; 60 s gives 20000 ms.
            socket.setSoTimeout((timeoutSec * 1000) / 3);
        } catch (Exception e) {
            throw new ServiceException7("Błąd otwarcia połączenia ethernetowego", e);
        }

    }


    /**
     * Does nothing when the port is already closed.
     */
    private void closeSerialPort() {
        if (serialPort.isOpen())
            serialPort.close();
    }

    /**
     * Sends the same 16-byte layout as openEthernet, but with a different first byte and 0 in byte
     * 7, then waits for a reply before closing both sockets. broadcastSocket and socket must exist
     * from connect(). Every exception is swallowed.
     */
    private void closeEthernet() {
        try {
            String ip = localIp.length() > 0 ? localIp : StringUtils.getLocalIp(true, new String[]{"ppp"});
            String[] ipTab = ip.split("\\.");
            String broadcast = broadcastAddressText.length() > 0 ? broadcastAddressText : ipTab[0] + "." + ipTab[1] + "." + ipTab[2] + ".255";

            //przygotowanie frame'a rozłączającego
            byte[] buf = new byte[16];
            buf[0] = 46;
            buf[1] = (byte) Integer.parseInt(ipTab[0]);
            buf[2] = (byte) Integer.parseInt(ipTab[1]);
            buf[3] = (byte) Integer.parseInt(ipTab[2]);
            buf[4] = (byte) Integer.parseInt(ipTab[3]);
            buf[5] = (byte) (receivePort >> 8);
            buf[6] = (byte) receivePort;
            buf[7] = 0;
            buf[8] = (byte) terminalId.charAt(0);
            buf[9] = (byte) terminalId.charAt(1);
            buf[10] = (byte) terminalId.charAt(2);
            buf[11] = (byte) terminalId.charAt(3);
            buf[12] = (byte) terminalId.charAt(4);
            buf[13] = (byte) terminalId.charAt(5);
            buf[14] = (byte) terminalId.charAt(6);
            buf[15] = (byte) terminalId.charAt(7);


            broadcastAddress = InetAddress.getByName(broadcast);
            DatagramPacket packet = new DatagramPacket(buf, buf.length, broadcastAddress, broadcastPort);
            broadcastSocket.send(packet);

            byte[] deviceResponse = new byte[16];
            packet = new DatagramPacket(deviceResponse, deviceResponse.length);
            broadcastSocket.receive(packet);

            broadcastSocket.disconnect();
            socket.disconnect();
            broadcastSocket.close();
            socket.close();
        } catch (Exception e) {

        }

    }

    /**
     * Odebranie pojedynczego bajtu z portu szeregowego.
     *
     * @return odczytany bajt
     * @throws TimeoutException gdy nie przychodzą żadne dane
     * @throws ServiceException7 błąd portu szeregowego
     */
    private byte readSerialByte() throws TimeoutException, ServiceException7 {
        // A read after which getBytesReceived() reports zero is treated as a timeout, so the port
        // timeout sets how long each byte may take.
        try {
            if (!serialPort.isOpen()) throw new ServiceException7("Próba odczytu znaku z nieotwartego portu.");
            byte b = serialPort.readByte();
            if (serialPort.getBytesReceived() == 0) throw new TimeoutException("Terminal nie odpowiada.");
            return b;
        } catch (ESerialPortException ex) {
            throw new ServiceException7("", ex);
        }
    }

    /**
     * Wysyła tablicę bajtów do terminala.
     *
     * @throws ServiceException7 w razie błędu wysyłania
     */

    private void transmit(byte[] data) throws ServiceException7 {
        // Every outgoing byte sequence is logged before it is written.
        logger.log(Level.INFO, "-> " + StringUtils.formatBytes(data));
        if (mode == 0) {
            if (!serialPort.isOpen()) throw new ServiceException7("Próba wysłania znaków na nieotwarty port.");
            try {
                serialPort.writeBytes(data, true);
            } catch (ESerialPortException ex) {
                throw new ServiceException7("Błąd wysyłania danych do terminala.", ex);
            }
        } else if (mode == 1) {
            try {
                // In mode 1 each frame goes to the address learned in openEthernet, on commPort.
                socket.send(new DatagramPacket(data, data.length, terminalAddress, commPort));
            } catch (IOException ex) {
                throw new ServiceException7("Błąd wysyłania danych do terminala.", ex);
            }
        } else {
            throw new ServiceException7("");
        }
    }

    /**
     * Changes only the timeout of the channel for the current mode; a SocketException in mode 1 is
     * ignored and the old timeout stays.
     */
    public void setReadTimeout(int ms) {
        switch (mode) {
            case 0:
                serialPort.setTimeout(ms);
                break;
            case 1:
                try {
                    socket.setSoTimeout(ms);
                } catch (SocketException e) {
                }
                break;
        }

    }

    /**
     * Puts back the full configured value, for example 60 s to 60000 ms. In mode 1 this is longer
     * than the one third set by openEthernet.
     */
    public void resetTimeout() {
        setReadTimeout(timeoutSec * 1000);
    }

}
