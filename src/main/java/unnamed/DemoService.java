package unnamed;

import java.awt.Image;

/**
 * Usługa demo. 
 */
public class DemoService implements BillReader, TerminalDevice {

    /**
     * The kind only changes the unique name the service reports; sessions are created the same way
     * for both kinds.
     */
    final PaymentKind kind;
    private final PaymentCallback channel;
    private final Company config;
    private String selectedName;
    private int selectedIndex;

    /**
     * Konstruktor serwisu obsługi rachunków demo.
     * 
     * @param kind rodzaj usługi (rachunek, prepaid)
     * @param configuration obiekt ustawień konfiguracyjnych
     * @param paymetData obiekt zawierający dane płatności
     * @param config obiekt zawierający adres płatnika
     */
    DemoService(PaymentKind kind, SectionParams configuration, PaymentCallback paymetData, Company config) {
        // The configuration argument is not stored or used.
        this.kind = kind;
        this.channel = paymetData;
        this.config = config;
    }

    /**
     * Zwraca skróconą nazwę urządzenia.
     *
     * @return skrócona nazwa urządzenia
     */
    @Override
    public String getName4() {
        return "Demo";
    }

    /**
     * Ustawia adres urządzenia wykonującego żądanie, nazwę i indeks
     * urządzenia.
     *
     * @param serviceHost adres serwera komunikacji z usługą
     * @param servicePort numer portu serwera komunikacji z usługą
     * @param paymentName nazwa stanowiska kasowego
     * @param paymentDescription opis stanowiska kasowego
     * @param paymentIndex indeks stanowiska kasowego w zestawie stanowisk
     * kasowych
     */
    @Override
    public void registerTransaction(String serviceHost, int servicePort, String paymentName, String paymentDescription, int paymentIndex) {
        // Throws NullPointerException when paymentName is null. The host and the port are ignored.
        selectedName = new String(paymentName);
        selectedIndex = paymentIndex;
    }

    /**
     * Zwalnia zasoby zajęte przez obiekt.
     */
    @Override
    public void close() {
    }

    /**
     * Tworzy sesję płatności rachunku.
     * 
     * @return utworzona sesja płatności
     */
    @Override
    public BillSession getPaymentHandler() {
        // Bill and prepaid sessions are the same class, built from the values stored by select.
        // Before select is called the name is null and the index is 0.
        return new PrepaidSession2(this, channel, selectedName, selectedIndex, config);
    }

    /**
     * Tworzy sesję doładowania.
     * 
     * @return utworzona sesja doładowania
     */
    @Override
    public PrepaidSession getLoadHandler() {
        return new PrepaidSession2(this, channel, selectedName, selectedIndex, config);
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isRefundEnabled() {
        // The demo service always reports itself as available.
        return true;
    }

    /**
     * Zwraca nazwy pozycji urządzenia.
     *
     * @return pusta tablica
     */
    @Override
    public String[] getSupportedCodes() {
        return new String[0];
    }

    /**
     * Zwraca tekst pozycji urządzenia.
     *
     * @param i numer pozycji zaczynając od 0
     * @return pusty tekst
     */
    @Override
    public String getCodeLabel(int i) {
        return "";
    }

    /**
     * Czy urządzenie umożliwia wybór pozycji.
     *
     * @return czy urządzenie umożliwia wybór pozycji
     */
    @Override
    public boolean isImportEnabled() {
        return false;
    }

    /**
     * Odczyt listy kluczy doładowań wygenerowanych u operatora i zatwierdzonych
     * w systemie kasowym.
     * 
     * @return zaimportowane kody
     * @throws DeviceException2 zawsze, import nie jest obsługiwany
     */
    @Override
    public ItemCatalog2 getImporter() throws DeviceException2 {
        // Code import is not supported, so this always throws.
        throw new DeviceException2("Import kodów doładowań nie jest obsługiwany");
    }

    /**
     * Zwraca obraz reprezentujący urządzenie.
     *
     * @return obraz reprezentujący urządzenie
     */
    @Override
    public Image getIcon() {
        // No icon is provided, so callers must handle null.
        return null;
    }

    /**
     * Zwraca nazwę identyfikującą urządzenie.
     *
     * @return nazwa identyfikująca urządzenie
     */
    @Override
    public String getName() {
        // Every kind other than PREPAID reports the bill service name.
        return kind == PaymentKind.PREPAID ? "PRPDemoService" : "BILDemoService";
    }

    /**
     * Zwraca nazwę urządzenia.
     *
     * @return nazwa urządzenia
     */
    @Override
    public String getDescription() {
        return "Demo";
    }

}
