/*
 * Prints on a receipt printer driven over a serial port. It paints the first page into a
 * 216-pixel-wide one-bit image and sends that image row by row as graphic commands. The
 * constructor reads the port name and speed from the device settings, then opens and closes the
 * connection once to check that the printer answers. Each print reopens the connection through
 * openConnection, which tries the configured speed and then other rates, and sendCommand polls the
 * status byte before every row. Finally blocks close the port after both the check and the print.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;

/**
 * Specjalizowany sterownik drukarki Elzab Talos sterujący za pomocą komend wysyłanych bezpośrednio przez port szeregowy.
 */
final class ElzabTalosPrinter implements PrintEngine {

    private final String portName;
    private final int speed;
    private final ISerialPort port;
    /**
     * The 216-pixel width is one of the three widths renderRow accepts and selects mode 2 with 27
     * data bytes per row. The 4000-pixel height is the size of the drawing buffer, so anything
     * below it is not drawn.
     */
    private final static Dimension pageSize = new Dimension(216, 4000); // szerokość i wysokość w pikselach

    /**
     * Tworzy sterownik drukarki i sprawdza połączenie z nią.
     */
        ElzabTalosPrinter(final SectionParams device, final Logger2 logger, final ISerialPort port) throws FormatException {
                this.port = port;
            portName = device.getStringOr("ElzabTalos_Port", "");
            // ElzabTalos_Speed accepts only 38400 or 19200. Any other value, and a missing
            // setting, falls back to 38400.
            int sp = device.getIntOr("ElzabTalos_Speed", 38400);
        if (sp != 38400 && sp != 19200) {
            sp = 38400;
        }
            speed = sp;
        // Opening here only checks that the printer responds. The finally closes the port even on
        // success, so printImage has to open it again.
        try {
            openConnection();
        }
        finally {
            if (port.isOpen()) port.close();
        }
    }

    @Override
    public void close() {
        if (port.isOpen()) port.close();
    }

    @Override
    public void print(final PrintFormat3 format, final DataSource6 data, final int copies, final boolean firstPageOnly, final boolean repeatReportHeader) throws FormatException {

        if (format.getCopies().length == 0) return; // nie ma kopii = nie jest potrzebny wydruk

        // przygotowanie obrazu strony do wydruku
        final BufferedImage image = new BufferedImage(pageSize.width, pageSize.height, BufferedImage.TYPE_BYTE_BINARY);
        final Graphics g = image.getGraphics();
        // The buffer starts filled with white, so every unpainted area produces zero bits in
        // renderRow.
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, pageSize.width, pageSize.height);

        // tworzy obiekt formatujący strony
        final PageLayout2 pl = new PageLayout2(format, data, pageSize, copies, firstPageOnly, repeatReportHeader);
        // Only page 0 is painted and sent. Its contentHeight sets how many rows are transmitted,
        // so the blank rest of the 4000-row buffer is not fed. A NoSuchFieldException from the
        // layout is rethrown as FormatException with the same message.
        try {
            // rysuje pierwszą stronę
            pl.getPage(0).paint(g);
            // wydaje obraz na drukarkę
            printImage(image, pl.getPage(0).contentHeight());
        } catch (NoSuchFieldException e) { throw new FormatException(e.getMessage(), e); }
    }

    /**
     * Otwiera połączenie z drukarką i drukuje obraz wiersz po wierszu.
     */
    private void printImage(final BufferedImage image, final int rows) throws FormatException {
            // openConnection throws FormatException itself, which this catch does not wrap, but
            // the finally still closes the port.
            try {
            openConnection();

            // Each image row becomes its own command, so a 300-row page means 300 status polls,
            // each followed by a write.
            for (int y = 0; y < rows; ++y) {
                final byte[] row = renderRow(image, y);
                sendCommand(row);
            }

            // dwa puste polecenia na koniec wydruku
            byte[] cmd = new byte[]{};
            sendCommand(cmd);
            sendCommand(cmd);

        } catch (final ESerialPortException ex) { throw new FormatException("Błąd podczas próby wydruku na drukarce Elzab Talos", ex); }
        finally {
            // Closing here also covers failures in the middle of a page, so the next print starts
            // from a closed port.
            if (port.isOpen()) port.close();
        }
    }

    /**
     * Przekształca wiersz bitowy obrazu na komendę graficzną.
     */
    private byte[] renderRow(final BufferedImage image, final int y) throws FormatException {
        final int mode;
        // The image width selects the graphic mode: 432 pixels gives 1, 216 gives 2 and 104 gives
        // 3. Because print always uses the 216-pixel page, mode 2 is what gets sent.
        switch (image.getWidth())
        {
            case 432: mode = 1; break;
            case 216: mode = 2; break;
            case 104: mode = 3; break;
            default:
                throw new FormatException("Obraz do wydruku musi mieć szerokość 432, 216 lub 104 piksele");
        }
        // The command is three header bytes followed by one bit per pixel, eight pixels to a byte.
        // 216 pixels give 3 + 27 = 30 bytes. All three accepted widths are multiples of 8, so no
        // partial byte is left over.
        final byte[] cmd = new byte[3 + image.getWidth() / 8];
        cmd[0] = 0x1B;
        cmd[1] = 0x5D;
        cmd[2] = (byte) mode;

        int byte_idx = 3;
        int bit_idx = 0;
        byte b = 0;
        for (int x = 0; x < image.getWidth(); ++x) {
            // Only the low (blue) byte of the RGB value is tested, and it is added three times. On
            // this black-and-white image getRGB returns 0xFF000000 for black, so the sum is 0 and
            // the bit is 1. White gives 255 per term, so its bit is 0.
            final int c = image.getRGB(x, y);
            // czarny piksel ustawia bit
            final int gray = ((c & 0xFF) + (c & 0xFF) + (c & 0xFF) > 0) ? 0 : 1;
            // Bits fill from the most significant end: the first pixel of a group sets 0x80 and
            // the eighth sets 0x01. The compound += narrows to byte, so a black first pixel makes
            // the byte negative while keeping the same bit pattern.
            b += gray << (7 - bit_idx);
            ++bit_idx;
            // After eight pixels the byte is stored and the accumulator restarts at zero for the
            // next group.
            if (bit_idx == 8) {
                cmd[byte_idx++] = b;
                bit_idx = 0;
                b = 0;
            }
        }
        return cmd;
    }

    /**
     * Wysyła komendę graficzną do drukarki.
     */
    private void sendCommand(final byte[] cmd) throws ESerialPortException {

        int st = 4;

        // Polls until the printer reports ready, then writes the command once. Each round sends an
        // empty write and reads one byte, up to five times, and stops at the first attempt that
        // received bytes. A status of 1 starts another round.
        while (true) {

            // wykonuje 5 prób pobrania statusu
            for (int i = 0; i < 5; ++i) {
                // wysyła pusty ciąg bajtów
                final byte[] empty = new byte[]{};
                port.writeBytes(empty, true);
                // odbiera bajt z drukarki
                st = port.readByte();

                if (port.getBytesReceived() != 0) break; // są dane
            }
            // Checked again after the loop, because the loop also ends when all five attempts got
            // no reply; that case is treated as the printer not responding.
            if (port.getBytesReceived() == 0) {
                // brak odpowiedzi
                throw new ESerialPortException("Drukarka nie odpowiada");
            }

            if (st == 0x00) break; // jest gotowość
            if (st == 0x01) continue; // właśnie kończy wykonywanie rozkazu - czeka
            if ((st & 0x02) != 0) throw new ESerialPortException("Brak papieru lub podniesiona głowica");
            if ((st & 0x04) != 0) throw new ESerialPortException("Awaria drukarki");
            // Bits 0x02, 0x04 and 0x08 each raise an error naming the printer's condition. Any
            // other nonzero status matches none of the tests and repeats the poll.
            if ((st & 0x08) != 0) throw new ESerialPortException("Nastapiło wstrzymianie wydruku przez drukarkę");
        }

        // Reached only after a ready status, so each row is written only when the printer is idle.
        port.writeBytes(cmd, true);
    }

    /**
     * Otwiera połączenie do wybranej drukarki.
     */
    private void openConnection() throws FormatException {
        // Dispatches on the normalised speed. Each connect method leaves the port open only when
        // the printer answered at that speed.
        switch (speed) {
        case 19200: connectAt19200(); return;
        case 38400: connectAt38400(); return;
        default:
            throw new FormatException("Elzab Talos - nieprawidłowa prędkosc komunikacji: " + speed);
        }
    }

    /**
     * Tries 38400 first and keeps the port open if the printer answers with status 0. Otherwise it
     * tries 9600 and then 19200, each with the same timeout of 500. If the printer answers at
     * either of those, an empty command is sent, the port is closed and an exception is thrown
     * whose message asks the user to switch the printer off and on and restart the program. No
     * answer at any rate gives a general connection error.
     */
    private void connectAt38400() throws FormatException {
        byte[] cmd;
        int st = 0;
        try {
            port.open(
                portName,
                ISerialPort.ESpeed.BR_38400,
                ISerialPort.EDataBits.DATABITS_8,
                ISerialPort.EStopBits.STOPBITS_2,
                ISerialPort.EParity.PARITY_EVEN
                );
            port.setTimeout(500);

            // pusty ciąg
            cmd = new byte[] {};
            port.writeBytes(cmd, true);
            // bajt statusu
            st = port.readByte();
            // At this rate, either no reply or a status other than 0 counts as failure.
            if (port.getBytesReceived() == 0 || st != 0x00) {
                port.close();
                port.open(
                    portName,
                    ISerialPort.ESpeed.BR__9600,
                    ISerialPort.EDataBits.DATABITS_8,
                    ISerialPort.EStopBits.STOPBITS_2,
                    ISerialPort.EParity.PARITY_EVEN
                    );
                port.setTimeout(500);

                // pusty ciąg
                cmd = new byte[]{};
                port.writeBytes(cmd, true);
                // bajt statusu
                st = port.readByte();
                if (port.getBytesReceived() == 0 || st != 0x00) {
                    port.close();
                    port.open(
                        portName,
                        ISerialPort.ESpeed.BR_19200,
                        ISerialPort.EDataBits.DATABITS_8,
                        ISerialPort.EStopBits.STOPBITS_2,
                        ISerialPort.EParity.PARITY_EVEN
                        );
                    port.setTimeout(500);
                    // pusty ciąg
                    cmd = new byte[]{};
                    port.writeBytes(cmd, true);
                    // bajt statusu
                    st = port.readByte();
                    // The 19200 probe needs both a reply and status 0; anything else ends in the
                    // general connection error.
                    if (port.getBytesReceived() != 0 && st == 0x00) {
                        cmd = new byte[]{};
                        port.writeBytes(cmd, true);
                        // zamyka
                        port.close();
                        throw new ESerialPortException(
                            "Przeprogramowano drukarkę z 19200 na 38400.\n" +
                            "1. Wyłącz i włącz drukarkę.\n" +
                            "2. Uruchom ponownie program."
                            );
                    } else {
                        throw new ESerialPortException(
                            "Błąd podczas próby nawiązania połączenia z drukarką Elzab Talos"
                            );
                    }
                } else {
                    cmd = new byte[]{};
                    port.writeBytes(cmd, true);
                    // zamyka
                    port.close();
                    throw new ESerialPortException(
                        "Przeprogramowano drukarkę z 9600 na 38400.\n" +
                        "1. Wyłącz i włącz drukarkę.\n" +
                        "2. Uruchom ponownie program."
                        );
                }

            }

        }
        catch (final ESerialPortException ex) {
            // Every failure, including the restart messages, leaves as FormatException with the
            // port closed. The empty-string prefix turns a null message into the text null.
            if (port.isOpen()) port.close();
            throw new FormatException("" + ex.getMessage(), ex);
        }
    }

    /**
     * Works like connectAt38400 with 19200 as the expected rate, but here any reply keeps the port
     * open and the status value is not checked. Without a reply it tries 9600 and then 38400. An
     * answer at either of those ends in a restart message; no answer anywhere gives the general
     * connection error.
     */
    private void connectAt19200() throws FormatException {

        byte[] cmd;
        try {
            port.open(
                portName,
                ISerialPort.ESpeed.BR_19200,
                ISerialPort.EDataBits.DATABITS_8,
                ISerialPort.EStopBits.STOPBITS_2,
                ISerialPort.EParity.PARITY_EVEN
                );
            port.setTimeout(500);

            // pusty ciąg
            cmd = new byte[] {};
            port.writeBytes(cmd, true);
            // bajt statusu
            port.readByte();
            if (port.getBytesReceived() == 0) {
                port.close();
                port.open(
                    portName,
                    ISerialPort.ESpeed.BR__9600,
                    ISerialPort.EDataBits.DATABITS_8,
                    ISerialPort.EStopBits.STOPBITS_2,
                    ISerialPort.EParity.PARITY_EVEN
                    );
                port.setTimeout(500);
            // pusty ciąg
                cmd = new byte[]{};
                port.writeBytes(cmd, true);
            // bajt statusu
                port.readByte();
                if (port.getBytesReceived() != 0) {
                    cmd = new byte[]{};
                    port.writeBytes(cmd, true);
                    // zamyka
                    port.close();
                    throw new ESerialPortException(
                        "Przeprogramowano drukarkę z 9600 na 19200.\n" +
                        "1. Wyłącz i włącz drukarkę.\n" +
                        "2.\n" +
                        "1. Wyłącz i włącz drukarkę.\n" +
                        "2. Uruchom ponownie program."
                        );
                }
                // Reached only when 9600 was silent too; the port is reopened at 38400 for the
                // last attempt.
                port.close();
                port.open(
                    portName,
                    ISerialPort.ESpeed.BR_38400,
                    ISerialPort.EDataBits.DATABITS_8,
                    ISerialPort.EStopBits.STOPBITS_2,
                    ISerialPort.EParity.PARITY_EVEN
                    );
                port.setTimeout(500);
            // pusty ciąg
                cmd = new byte[]{};
                port.writeBytes(cmd, true);
            // bajt statusu
                port.readByte();
                if (port.getBytesReceived() != 0) {
                    cmd = new byte[]{};
                    port.writeBytes(cmd, true);
                    // zamyka
                    port.close();
                    throw new ESerialPortException(
                        "Przeprogramowano drukarkę z 38400 na 19200.\n" +
                        "1. Wyłącz i włącz drukarkę.\n" +
                        "2. Uruchom ponownie program."
                        );
                }
                throw new ESerialPortException(
                    "Błąd podczas próby nawiązania połączenia z drukarką Elzab Talos"
                    );
            }
        }
        catch (final ESerialPortException ex) {
            // As in connectAt38400, the port is closed before the error is rethrown as
            // FormatException.
            if (port.isOpen()) port.close();
            throw new FormatException("" + ex.getMessage(), ex);
        }
    }
}
