package unnamed;

/**
 * Strona dokumentu (sprzedawca, nabywca, odbiorca): kod, nazwa i adres, z opisem powiązania.
 */
public interface InvoiceParty {

    /** Kod strony; na fakturze identyfikuje ją (NIP). */
    String getCode();

    /** Opis powiązania strony z dokumentem. */
    String getDescription();

    String getName();

    /** Ulica z numerem domu. */
    String getAddress();

    String getCity();

    String getPostalCode();

    // Printer drivers name the tax id and the address lines in other ways; they read the members
    // above.

    default String getTaxId() {
        return getCode();
    }

    default String getNip() {
        return getCode();
    }

    default String getStreet() {
        return getAddress();
    }

    default String getAddressLine() {
        return getAddress();
    }

    /** The house number is held in the address line, so it adds nothing of its own. */
    default String getHouse() {
        return "";
    }

    default String getHouseNumber() {
        return getHouse();
    }

    default String getBuildingNo() {
        return getHouse();
    }

    /** Kod pocztowy i miejscowość w jednej linii. */
    default String getCityLine() {
        return getPostalCode() + " " + getCity();
    }

    default String getHeader() {
        return getDescription();
    }

    default String getShortName() {
        return getName();
    }

    default String getZipCode() {
        return getPostalCode();
    }

    default String getPostOffice() {
        return getCity();
    }
}
