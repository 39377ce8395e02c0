package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Komunikacja z terminalem Globsoft. Wysyła do terminala informację o odbytej
 * sprzedaży (paragon).
 *
 */
abstract class TerminalConnection {

    /**
     * Obiekt odpowiedzialny za logowanie.
     */
    protected final Logger2 logger;
    /**
     * Konfiguracja
     */
    protected final SectionParams config;
    /**
     * Numer kolejny wiadomości
     */
    private int sequence = 0;

    /**
     * Tworzy obiekt komunikacji z terminalem Globsoft
     *
     * @param config - konfiguracja
     * @param logger - obiekt rejestrujący błędy
     */
    protected TerminalConnection(SectionParams config, Logger2 logger) {
        this.config = config;
        this.logger = logger;
    }

    /**
     * Wysyła informację do terminala o odbytej transakcji
     *
     * @param posId - oznaczenie kasy
     * @param docperiod - numer dokumentu
     * @param ownerCaption - imie i nazwisko nabywcy
     * @param legalDate - data sprzedaży
     * @param clerkCaption - oznaczenie sprzedawcy
     * @param amount - wartość transakcji
     * @throws RuleException2
     */
    synchronized void sendReceipt(String posId, String docperiod,
            String ownerCaption, CalendarDate legalDate, String clerkCaption,
            INumber amount) throws RuleException2 {
        clerkCaption = StringUtils.fitToLength(clerkCaption, 12);
        posId = StringUtils.fitToLength(posId, 12);

        int amount_int = amount.multiply(TNumbersFactory.HUNDRED).asInt();

        int docperiod_int = 0;

        try {
            docperiod_int = Integer.valueOf(docperiod);
        } catch (NumberFormatException e) {
            docperiod_int = 0;
        }

        ownerCaption = StringUtils.fitToLength(encodeText(ownerCaption), 15);

        String docstamp = legalDate.format2("");

        String msg = String.format("",
                sequence, // numer kolejny wiadomości
                amount_int, // wartość transakcji (w groszach)
                clerkCaption, // oznaczenie kasjera
                posId, // oznaczenie kasy
                docperiod_int, // numer paragonu
                ownerCaption, // imie i nazwisko właściciela karty
                docstamp); // data sprzedaży

        sequence += 1;

        if (sequence >= 256) {
            sequence = 0;
        }

        byte[] frame = buildFrame(msg);

        for (int i = 0; i < 3; i++) {
            try {
                logger.log(Level.FINEST, "-> Wysłano do Globsoft", frame);
                transmit(frame);
                logger.log(Level.FINEST, "");
                return;
            } catch (RuleException2 e) {
                logger.log(Level.WARNING, e.getMessage(), e);
            }
        }

        throw new RuleException2(
                "Nie powiodło się wysłanie paragonu do terminala Globsoft");
    }

    private String encodeText(String message) {
        return StringUtils.convertEncoding(message, Encoding.UTF8, Encoding.ISO_8859_2);
    }

    private byte[] buildFrame(String message) {
        byte[] stx = new byte[3];

        stx[0] = 0x02;
        stx[1] = (byte) (message.length() & 0xFF);
        stx[2] = (byte) (message.length() >> 8 & 0xFF);

        byte[] data = StringUtils.toBytes(message);

        byte[] etx = new byte[2];

        etx[0] = 0x00;
        etx[1] = 0x03;

        byte[] frame = StringUtils.concat(new byte[][]{stx, data, etx});

        frame[frame.length - 2] = xorChecksum(StringUtils.subArray(frame, 1,
                frame.length - 3));

        return frame;
    }

    private byte xorChecksum(byte[] data) {
        byte sum = 0;

        for (byte b : data) {
            sum ^= b;
        }

        return sum;
    }

    /**
     * Wysyła ramkę danych do terminala Globsoft
     *
     * @param frame - ramka danych
     */
    protected abstract void transmit(byte[] frame) throws RuleException2;

    abstract void close();
}
