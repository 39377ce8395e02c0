package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.serialport.CommunicationConstants;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class TcpDispenserConnection implements PaymentDevice {

    private final String host;
    private final int port;
    private final Logger2 logger;
    private final int responseTimeout = 5;

    private Socket socket = null;
    private InputStream input = null;
    private OutputStream output = null;

    public TcpDispenserConnection(String address, Logger2 logger) throws ProtocolException2 {
        this.logger = logger;
        String ERR_MESSAGE = "Adres hosta musi składać się z adresu i numeru portu rozdzielonych dwukropkiem. Np. \"192.168.0.5:3505\"";

        String[] parts = TextUtils2.split(address, ":");
        if (parts.length != 2) {
            throw new ProtocolException2(ERR_MESSAGE);
        }
        this.host = parts[0];
        this.port = TextUtils2.parseInt(parts[1], -1);
        if (this.port == -1) {
            throw new ProtocolException2(ERR_MESSAGE);
        }
    }

    @Override
    public void startTransaction(DepositMode mode, BigDecimal limit) throws DeviceException3, ProtocolException2 {
        connect();
        int amount2 = TNumbersFactory.createNumber(limit).multiply(TNumbersFactory.HUNDRED).round(0).asInt();
        sendCommand(0x21, String.valueOf(amount2));
    }

    public EndTransactionResult endTransaction2() throws DeviceException3, ProtocolException2 {
        connect();
        StatusProvider status1 = getStatusProvider();
        if (status1.getStatus().getKind() == ProcessState.ACTIVE) {
            sendCommand(0x22);
            return new EndTransactionResult(status1.getStatus().getAmount(), TNumbersFactory.ZERO, TNumbersFactory.ZERO);
        } else {
            RawPacket status = sendCommand(0x23);
            return new EndTransactionResult(status);
        }
    }

    @Override
    public void disposeCash(BigDecimal amount) {

    }

    @Override
    public NumberRange endTransaction() throws DeviceException3, ProtocolException2 {
        return endTransaction2();
    }


    @Override
    public StatusProvider getStatusProvider() throws DeviceException3, ProtocolException2 {
        connect();
        RawPacket packet = null;
        int sentCount = 0;
        for (; sentCount < 2; sentCount++) {
            try {
                packet = sendPacket(0x20);
                break;
            } catch (DirectionException e) {
                // checksum mismatch, try once more
            }
        }
        if (packet == null) {
            throw new ProtocolException2("Zła suma kontrolna pakietu wysłanego/odebranego");
        }
        return new DispenserStatusResponse(packet);
    }

    private void connect() throws ProtocolException2 {
        if (socket == null || !socket.isConnected()) {
            try {
                socket = new Socket();
                socket.connect(new InetSocketAddress(this.host, this.port), 5000);
                socket.setSoTimeout(5000);
                input = socket.getInputStream();
                output = socket.getOutputStream();
            } catch (IOException e) {
                logger.log(Level.SEVERE, "openConnection() FAILED!");
                String message = String.format("Nie udało się połączenie TCP/IP z opłatomatem (%s:%d)", this.host, this.port);
                throw new ProtocolException2(message, e);
            }
        }
    }

    private void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                logger.log(Level.SEVERE, "closeConnection() FAILED!");
            }
            socket = null;
        }
        input = null;
        output = null;
    }

    private RawPacket sendCommand(int commandCode, String... commandData) throws DeviceException3, ProtocolException2 {

        DirectionException lastDirectionException = null;
        int sentCount = 0;

        for (; sentCount < 2; sentCount++) {
            try {
                return sendPacket(commandCode, commandData);
            } catch (DirectionException e) {
                lastDirectionException = e;
                if (e.getDirection() == ChecksumReason.to) {
                    continue;
                }
                break;
            }

        }

        throw new ProtocolException2("Zła suma kontrolna pakietu wysłanego", lastDirectionException);
    }

    private RawPacket sendPacket(int commandCode, String... commandData) throws DirectionException, DeviceException3, ProtocolException2 {

        ArrayList<Byte> outData = new ArrayList<>();

        outData.add((byte) 0x02);
        outData.add((byte) commandCode);
        for (String arg : commandData) {
            outData.add((byte) 0x1d);
            byte[] argBytes = TextUtils2.toBytes(arg);
            for (byte b : argBytes) {
                outData.add(b);
            }
        }
        outData.add((byte) 0x03);
        outData.add(checksum(toByteArray(outData)));

        byte[] outBytes = toByteArray(outData);
        if (output == null) {
            connect();
        }

        try {
            logPacket("-->", outBytes);
            output.write(outBytes);
        } catch (IOException e) {
            disconnect();
            throw new ProtocolException2("Błąd podczas wysyłania pakietu na port TCP/IP opłatomatu", e);
        }

        String[] fields = receiveFields(responseTimeout);
        RawPacket packet = new RawPacket(fields);
        if (packet.code != ResultCode4.x30_OK.getCode()) {
            ResultCode4 result = ResultCode4.fromCode(packet.code);
            throw new DeviceException3(result.getDescription());
        }

        return packet;
    }

    private String[] receiveFields(int timeoutSec) throws DirectionException, ProtocolException2 {
        return parseFields(readRawPacket(timeoutSec));
    }

    private byte[] readRawPacket(int timeoutSec) throws DirectionException, ProtocolException2 {
        if (input == null)
            connect();
        long startTime = System.currentTimeMillis();
        ArrayList<Byte> responseBytes = new ArrayList<>();
        ArrayList<Byte> rxResponseBytes = new ArrayList<>();

        byte ch = 0;
        byte[] responseData;

        try {
            try {
                do {
                    try {
                        int value = input.read();
                        if (value == -1) {
                            throw new EOFException();
                        }
                        ch = (byte) (value & 0xFF);
                        rxResponseBytes.add(ch);
                    } catch (SocketTimeoutException e) {
                        if (responseBytes.size() == 0) {
                            if (System.currentTimeMillis() > startTime + timeoutSec * 1000) {
                                throw e;
                            } else {
                                continue;
                            }
                        } else {
                            throw e;
                        }

                    }

                    if (ch == 0x02 || responseBytes.size() != 0) {
                        responseBytes.add(ch);
                    }

                } while (ch != 0x03);

                ch = (byte) (input.read() & 0xFF);
                rxResponseBytes.add(ch);
                responseBytes.add(ch);

            } catch (SocketTimeoutException e) {
                final String message  = "[timeout odbioru danych z opłatomatu]";
                logger.log(Level.SEVERE, message);
                disconnect();
                throw new ProtocolException2(message, e);
            } catch (IOException e) {
                disconnect();
                throw new ProtocolException2("Błąd podczas odczytu danych z portu TCP", e);
            }

            responseData = new byte[responseBytes.size()];
            for (int i = 0; i < responseData.length; i++) {
                responseData[i] = responseBytes.get(i);
            }

            logPacket("<--", responseData);

            byte checksum = checksum(TextUtils2.subArray(responseData, 0, responseData.length - 1));
            if (checksum != responseData[responseData.length - 1]) {
                throw new DirectionException(ChecksumReason.from);
            }
        } finally {
            if (rxResponseBytes.size() != responseBytes.size()) {
                byte[] receivedRawData = new byte[rxResponseBytes.size()];
                for(int i = 0; i < receivedRawData.length; i++) {
                    receivedRawData[i] = rxResponseBytes.get(i);
                }
                logPacket("<-!", receivedRawData);
            }
        }
        return responseData;
    }

    private String[] parseFields(byte[] packet) {
        if (packet.length < 3 || packet[0] != 0x02 || packet[packet.length - 2] != (byte) 0x03) {
            return new String[0];
        }
        String packetData = TextUtils2.toText(TextUtils2.subArray(packet, 1, packet.length - 3));
        return TextUtils2.split(packetData, "\u001c|\u001d");
    }

    private void logPacket(String dir, byte[] bytes) {
        String strValue = TextUtils2.toText(bytes);
        if (strValue.contains("\u0002")) {
            strValue = strValue.replaceAll("\u0002", CommunicationConstants.getControlCharName((byte) 0x02));
        }
        if (strValue.contains("\u0003")) {
            strValue = strValue.replaceAll("\u0003", CommunicationConstants.getControlCharName((byte) 0x03));
        }
        if (strValue.contains("\u001c")) {
            strValue = strValue.replaceAll("\u001c", CommunicationConstants.getControlCharName((byte) 0x1c));
        }
        if (strValue.contains("\u001d")) {
            strValue.replaceAll("\u001d", CommunicationConstants.getControlCharName((byte) 0x1d));
        }
        String hexValue = TextUtils2.toHex(bytes);
        logger.log(Level.FINEST, dir + " " + hexValue);
    }

    private byte[] toByteArray(ArrayList<Byte> outData) {
        byte[] outBytes = new byte[outData.size()];
        for (int i = 0; i < outBytes.length; i++) {
            outBytes[i] = outData.get(i);
        }
        return outBytes;
    }

    private byte checksum(byte[] bytes) {
        byte result = 0x02;
        if (bytes.length > 1) {
            for (int i = 0; i < bytes.length; i++) {
                result = (byte) (result ^ bytes[i]);
            }
        }
        return result;
    }
}
