package unnamed;

import pl.com.galnolix.pinpad.PinpadDriver;
import pl.com.galnolix.pinpad.PinpadDriverFactory;
import pl.com.galnolix.pinpad.PinpadResult;
import pl.com.galnolix.serialport.ISerialPort;

/**
 * Interfejs terminala bankowego Globsoft.
 * Komunikuje się przez RS232, TCP/IP albo USB.
 * Wysyła informację o paragonie.
 * 
 */
class GlobsoftPaymentDevice implements PaymentTerminal {

    /**
     * Obiekt obsługi dzienika
     */
    private final Logger2 logger;
    private final TerminalConnection connection;
    /**
     * Okno potomne z którego inicjowane jest połączenie
     */
    private final UiHelper device;
    /**
     * Konfiguracja
     */
    private final SectionParams config;
    private final PinpadDriver pinPad = PinpadDriverFactory.createSpoofDriver();

    /**
     * Inicjuje nowe połączenie z terminalem
     * @param device - okno potomne, z którego inicjowane jest połączenie
     * @param iface - interfejs urządzenia USB HID
     * @param port - port szeregowy
     * @param config - konfiguracja
     * @param logger - obsługa dziennika
     */
    GlobsoftPaymentDevice(UiHelper device, String iface,
            ISerialPort port, SectionParams config,
            Logger2 logger) throws RuleException2 {
        this.device = device;
        this.config = config;
        this.logger = LoggerFactory.createChildLogger(
                "", logger);

        // Dobór medium komunikacyjnego według parametru Medium.
        String medium = this.config.getStringOr("Medium", "");

        if (medium.equals("")) {
            connection = new SerialTerminalConnection(port, this.config, this.logger);
        } else if (medium.equals("")) {
            connection = new TcpTerminalConnection(this.config, this.logger);
        } else if (medium.equals("USBHID")) {
            connection = new UsbHidTerminalConnection(iface, this.config, this.logger);
        } else {
            throw new RuleException2("Globsoft. Nieprawidłowy parametr \"Medium\": "
                    + medium + ".\nPrawidłowe wartości to: RS232, TCPIP lub USBHID.");
        }
    }

    @Override
    public void reset() {
        connection.close();
    }

    /**
     * Rozpoczyna nową transakcję.
     *
     * @param payment
     * @param ar - stan komponentów bieżącego dokumentu
     * @return Obiekt obsługi transakcji.
     */
    @Override
    public CardRuleSet startPayment(Value2 payment, ReceiptEditor3 ar) {
        return new GlobsoftEmptyBatch(this);
    }

    @Override
    public Transaction2 openCardByDevice(PinpadResult driver, boolean batch) {
        return openCard(driver.getCardNumber(), batch);
    }

    /**
     * otwiera sesję rabatową dla tej karty.
     *
     * @param number
     * @param locked - czy kartę obsłużyć jako zablokowaną.
     * @return otwarta sesja rabatowa dla tej karty.
     */
    @Override
    public Transaction2 openCard(String number, boolean locked) {
        return new GlobsoftTerminal(connection, device);
    }

    /**
     * Otwiera kartę klienta dla udzielenia rabatu bez sprzętowego PINPADu.
     *
     * @param cp
     * @return Uchwyt do obsługi zadanej karty.
     */
    @Override
    public Transaction2 openCardByRequest(Customer2 cp) {
        return new GlobsoftTerminal(connection, device);
    }

    /**
     * Otwarta sesja lojalnościowa.
     *
     * @return
     */
    @Override
    public Transaction2 getActiveCard() {
        return new GlobsoftTerminal(connection, device);
    }

    /**
     * Dane o terminalu (API).
     *
     * @return Dane o terminalu.
     */
    @Override
    public PinpadDriver getStatus() {
        return pinPad;
    }

    /**
     * Wszelkie karty są tu akceptowane.
     *
     * @param pan - Numer Primary Account Number identyfikujący klienta.
     * @return Prawdę dla każdego PANu.
     */
    @Override
    public boolean isCardAccepted(String pan) {
        return true;
    }

    /**
     * Typ urządzenia.
     *
     * @return
     */
    @Override
    public String getCardType() {
        return "System lojalnościowy Globsoft";
    }

    @Override
    public String getCardNumber() {
        return "GlobsoftLoyalty";
    }

    @Override
    public void setListener(NameSetter progress) {
        // nic
    }

    @Override
    public void setReceiptPrinter(CouponProcessor coupon_printer) {
        // nic
    }

    @Override
    public void printLines(PromotionEntry[] memos, int from_index,
            int upto_index) {
        // nic
    }

    @Override
    public void printLinesFrom(PromotionEntry[] memos, int from_index) {
        // nic
    }
}
