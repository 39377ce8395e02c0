package unnamed;

/**
 * Snapshot of a contractor's data as it stood on a document: name, tax id, address
 * parts, bank and the names to print on a transfer.
 */
public interface CustomerInfo2 {
    String getCustomerId();

    String getName();

    String getShortName();

    String getNip();

    String getStreet();

    String getHouseNumber();

    String getApartmentNumber();

    String getZipCode();

    String getCity();

    String getPostOffice();

    String getCommune();

    String getCounty();

    String getVoivodeship();

    String getCountryName();

    String getCountryCode();

    String getEmail();

    String getPhoneNumber();

    String getRegistrationNumber();

    String getVatNumber();

    /** First address line: street (or city), house and apartment number. */
    String getAddressLine();

    /** Second address line: postal code and post office or city. */
    String getCityLine();

    /** Address as stored on the document, in one text. */
    String getAddress();

    String getBankName();

    String getBankAccount();

    /** First and second line of the name printed on a transfer. */
    String getTransfer1();

    String getTransfer2();

    // The parts the invoice's buyer address dialog (BuyerAddressDialog) edits on the snapshot.

    void setNip(String nip);

    void setAddress(String address);

    void setZipCode(String zipCode);

    void setCity(String city);

    void setCountryName(String countryName);

    // Callers name some fields in other ways; they read the members above.

    default String getAbbreviatedName() {
        return getShortName();
    }

    /** The short name where there is one, else the name. */
    default String getDisplayName() {
        String shortName = getShortName();
        return shortName != null && shortName.length() > 0 ? shortName : getName();
    }

    /**
     * Name and address block shown for the contractor as recipient or payer: the name, then the two
     * address lines, one a line.
     */
    default String getDescription() {
        return getName() + "\n" + getAddressLine() + "\n" + getCityLine();
    }

    default String getApartment() {
        return getApartmentNumber();
    }

    default String getTaxId() {
        return getNip();
    }

    default String getPostalCode() {
        return getZipCode();
    }

    default String getCountry() {
        return getCountryName();
    }

    default String getFullAddress() {
        return getAddress();
    }

    default String getAddressLine1() {
        return getAddressLine();
    }

    default String getAddressLine2() {
        return getCityLine();
    }

    default String getPostalAddress() {
        return getCityLine();
    }
}
