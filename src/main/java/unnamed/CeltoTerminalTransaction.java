package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.logging.Level;

import pl.com.galnolix.serialport.CommunicationConstants;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

final class CeltoTerminalTransaction implements TransactionHandler2 {

    private final Logger2 logger;
    private final PaymentUi ui;

    private final FiscalPrinter2 paymentCallback;

    private Socket socket = null;
    private OutputStream outputStream = null;
    private InputStream inputStream = null;

    private final String host;
    private final int port;
    private final int connectTimeoutSec;
    private final int waitTimeoutSec;

    private int lastResultCode = -1;

    CeltoTerminalTransaction(PaymentUi ui, SectionParams config, Logger2 logger,
            FiscalPrinter2 paymentCallback) {
        host = config.getStringOr("CL2_HostIP", "127.0.0.1");
        port = config.getIntOr("CL2_PortIP", 10025);
        connectTimeoutSec = 1; // 1sek.
        waitTimeoutSec = config.getIntOr("CL2_WaitTimeoutSec", 5 * 60);

        this.ui = ui;

        this.logger = logger;

        this.paymentCallback = paymentCallback;
    }

    @Override
    public void runTransaction(TransactionData transaction) {

        try {
            ui.beginOperation();

            ui.showMessage("Transakcja Celto I3070");

            try {

                openConnection3();
                sendPacket(TerminalPacketType.TransactionRequest);

                {
                    String[] deviceInfo = receiveMessage(2);
                    if (deviceInfo.length >= 5) {
                        logger.log(Level.FINE, deviceInfo[4]);
                    }
                    if (deviceInfo.length >= 2) {
                        logger.log(Level.FINE, "Prot. wer.: " + deviceInfo[1]);
                    }
                }

                String transactionType = transaction.getOperation() == CpdOperation.CPD_Sale ? "S" : "Z";
                String amountStr = String.valueOf(transaction.getAmount().multiply(TNumbersFactory.HUNDRED).asInt());
                sendPacket(TerminalPacketType.SaleRequest, transactionType, amountStr);

                while (true) {

                    String[] packet;
                    try {
                        packet = receiveMessage(waitTimeoutSec);
                    } catch (SocketTimeoutException ex) {
                        boolean ok = ui.askContinue(
                                String.format("Terminal nie odpowiada (>%dsek.)\n\nCzy czekać dalej?", waitTimeoutSec));
                        ui.showMessage("Czekaj...");
                        if (ok) {
                            continue;
                        } else {
                            throw new ServiceException7("Terminal nie odpowiada", ex);
                        }
                    }

                    if (packet.length == 0) {
                        throw new ServiceException7("Odebrano nieprawidłowy pakiet komunikacyjny");
                    }

                    if (packet[0].equals("D1")) {
                        handleD1Packet(packet);
                        continue;
                    }

                    if (packet[0].equals("I1")) {
                        if (packet.length == 2) {
                            ui.showMessage("Postęp transakcji na etapie " + packet[1]);
                        } else if (packet.length > 2) {
                            ui.showMessage(decodeText(packet[2]));
                        }
                    }

                    if (packet[0].equals("S2")) {
                        // Odpowiedź
                        int msgCode;
                        if (packet.length < 2) {
                            throw new ServiceException7("Odebrano nieprawidłowy pakiet komunikacyjny");
                        }

                        try {
                            msgCode = Integer.valueOf(packet[1]);
                        } catch (NumberFormatException ex) {
                            throw new ServiceException7("Odebrano nieprawidłowy pakiet komunikacyjny");
                        }

                        lastResultCode = msgCode;

                        if (packet.length >= 3) {
                            ui.showMessage(decodeText(packet[2]));
                        } else if (msgCode == 0) {
                            ui.showMessage("Zakończono poprawnie");
                        } else {
                            ui.showMessage("Kod błędu: " + msgCode);
                        }
                        return;
                    }
                }
            } catch (ServiceException7 ex) {
                ui.showMessage(ex.getMessage());
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            } catch (SocketTimeoutException ex) {
                ui.showMessage(ex.getMessage());
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }

        } finally {
            closeConnection3();

            transaction.setFinished(true);
            transaction.setSuccess(lastResultCode == 0);

            if (lastResultCode == 0) {
                // Sukces
                StringUtils.sleep(1500);
                ui.showSuccess();
            } else {
                // Nieudana transakcja
                ui.showFailure();
            }
        }
    }

    @Override
    public boolean isAsynchronous() {
        return false;
    }

    private String decodeText(String input) {
        return StringUtils.convertEncoding(input,
                Encoding.ISO_8859_2, Encoding.UTF8);
    }

    private void handleD1Packet(String[] packet) throws ServiceException7 {
        int errorCode;
        if (packet.length >= 2) {
            try {
                errorCode = Integer.valueOf(packet[1]);
            } catch (NumberFormatException ex) {
                logger.log(Level.SEVERE, "Błąd parsowania kodu błedu w sekwencji D1", ex);
                errorCode = 150;
            }
        } else {
            errorCode = 150;
        }

        try {
            paymentCallback.printText(
                    true,
                    errorCode == 140,
                    "");
            sendPacket(TerminalPacketType.DeviceErrorAck, "0");
        } catch (FiscalException3 ex) {
            sendPacket(TerminalPacketType.DeviceErrorAck, "1");
        }
    }

    private void openConnection3() throws ServiceException7 {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), connectTimeoutSec * 1000);
            socket.setSoTimeout(connectTimeoutSec * 1000);
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
        } catch (IOException ex) {
            logger.log(Level.SEVERE, "openConnection() FAILED!");
            String message = String.format(
                    "Nie udało się połączenie TCP/IP z programem Celto I3070 (%s:%d)",
                    host, port);
            throw new ServiceException7(message, ex);
        }
    }

    private void closeConnection3() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ex) {
                logger.log(Level.SEVERE, "closeConnection() FAILED!");
            }
            socket = null;
        }
        inputStream = null;
        outputStream = null;
    }

    private void sendPacket(TerminalPacketType packetType, String... content) throws ServiceException7 {
        byte[] packetData = buildPacket(packetType, content);
        if (outputStream == null) {
            openConnection3();
        }
        try {
            logTraffic("-->", packetData);
            outputStream.write(packetData);
        } catch (IOException ex) {
            throw new ServiceException7("Błąd podczas wysyłania pakietu na port TCP/IP programu Celto I3070", ex);
        }
    }

    private String[] receiveMessage(int waitTimeoutSec)
            throws SocketTimeoutException, ServiceException7 {

        return parseFrame(readFrame(waitTimeoutSec));
    }

    /**
     * Odbiór ramki komunikacyjnej z terminala.
     *
     * @return Zawartość ramki komunikacyjnej powiększona o znaki
     * rozpoczynające transmisję i kończące transmisję.
     */
    private byte[] readFrame(int waitTimeoutSec) throws SocketTimeoutException, ServiceException7 {
        if (inputStream == null) {
            openConnection3();
        }

        final long timeoutMillis = System.currentTimeMillis();
        final List<Byte> received = new ArrayList<>();
        final List<Byte> frame = new ArrayList<>();
        byte[] data;

        try {
            byte b = 0;
            do {
                try {
                    int r = inputStream.read();
                    if (r < 0) {
                        throw new IOException("Połączenie TCP zostało zamknięte");
                    }
                    b = (byte) (r & 0xff);
                    received.add(b);
                } catch (SocketTimeoutException ex) {
                    if (frame.isEmpty()) {
                        if (System.currentTimeMillis() > timeoutMillis + waitTimeoutSec * 1000) {
                            throw ex;
                        } else {
                            continue;
                        }
                    }
                    throw ex;
                }

                // Bajty przed znakiem STX są pomijane, kolejny STX rozpoczyna ramkę od nowa
                if ((b == 2) || !frame.isEmpty()) {
                    if (b == 2) {
                        frame.clear();
                    }
                    frame.add(b);
                }
            } while (b != 3);
        } catch (SocketTimeoutException ex) {
            logger.log(Level.SEVERE, "[timeout odbioru danych z Celto]");
            throw ex;
        } catch (IOException ex) {
            throw new ServiceException7("Błąd podczas odczytu danych z portu TCP", ex);
        } finally {
            // Logowanie
            if (received.size() != frame.size()) {
                byte[] receivedData = new byte[received.size()];
                for (int i = 0; i < receivedData.length; ++i) {
                    receivedData[i] = received.get(i);
                }
                logTraffic("<-!", receivedData);
            }

            data = new byte[frame.size()];
            for (int i = 0; i < data.length; ++i) {
                data[i] = frame.get(i);
            }
            logTraffic("<--", data);
        }
        return data;
    }

    private byte[] buildPacket(TerminalPacketType packetType, String... content) {
        List<Byte> packet = new ArrayList<>();

        packet.add((byte) 2);

        switch (packetType) {
            case DeviceErrorAck:
                packet.add((byte) 'D');
                packet.add((byte) '2');
                break;
            case PingRequest:
                packet.add((byte) 'P');
                packet.add((byte) '1');
                break;
            case SaleRequest:
                packet.add((byte) 'S');
                packet.add((byte) '1');
                break;
            case TransactionRequest:
                packet.add((byte) 'T');
                packet.add((byte) '1');
                break;
            default:
                throw new NoSuchElementException("Pakiety typu " + packetType.toString() + " nie są obsługiwane.");
        }

        packet.add((byte) 28);

        for (String str : content) {
            byte[] arr = StringUtils.toBytes(str);
            for (byte b : arr) {
                packet.add(b);
            }
            packet.add((byte) 28);
        }

        packet.add((byte) 3);

        byte[] data = new byte[packet.size()];
        for (int i = 0; i < data.length; ++i) {
            data[i] = packet.get(i);
        }
        return data;
    }

    private String[] parseFrame(byte[] data) {
        if ((data.length >= 2) && (data[0] == 2) && (data[data.length - 1] == 3)) {
            String content = StringUtils.toText(StringUtils.subArray(data, 1, data.length - 2));
            return StringUtils.split(content, String.valueOf((char) 28));
        }
        return new String[0];
    }

    /**
     * Log danych pakietu.
     *
     * @param prefix Prefiks to wypisać.
     * @param data Zawartość pakietu.
     */
    private void logTraffic(String prefix, byte[] data) {
        String content = StringUtils.toText(data);

        if (content.contains("\u0002")) {
            content = content.replaceAll("\u0002", CommunicationConstants.getControlCharName((byte) 2));
        }

        if (content.contains("\u0003")) {
            content = content.replaceAll("\u0003", CommunicationConstants.getControlCharName((byte) 3));
        }

        if (content.contains("\u001c")) {
            content = content.replaceAll("\u001c", CommunicationConstants.getControlCharName((byte) 28));
        }

        if (content.contains("\u001f")) {
            content = content.replaceAll("\u001f", CommunicationConstants.getControlCharName((byte) 31));
        }

        logger.log(Level.INFO, prefix + " " + content);
    }
}
