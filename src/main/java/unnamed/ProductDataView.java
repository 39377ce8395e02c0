package unnamed;

/**
 * Dane sprzedawcy drukowane na fakturze: nazwa, adres, NIP, rachunek bankowy i numer BDO.
 */
public interface ProductDataView {

    String getName();

    /** Ulica z numerem domu. */
    String getAddress();

    String getPostalCode();

    String getCity();

    /** NIP. */
    String getTaxId();

    /** Kod pocztowy i miejscowość w jednej linii. */
    String getCityLine();

    String getBankAccount();

    String getBdoNumber();

    // Printer drivers name the address, the tax id and the account in other ways; they read the
    // members above.

    default String getStreet() {
        return getAddress();
    }

    default String getAddressLine() {
        return getAddress();
    }

    default String getNip() {
        return getTaxId();
    }

    default String getAccountNumber() {
        return getBankAccount();
    }
}
