package unnamed;

/**
 * Travel data of a sale: company name and tax id, the airline, airport and passenger type
 * choices, and whether the data is complete.
 */
public interface TravelDataView
{
    String getCompanyName();

    void setCompanyName(String companyName);

    String getTaxId();

    void setTaxId(String taxId);

    IndexedSelector getAirlineModel();

    /** Selects the airline with the given code; false when none has it. */
    boolean selectAirline(String code);

    IndexedSelector getPassengerTypeModel();

    IndexedSelector getAirportModel();

    /** Selects the airport with the given code; false when none has it. */
    boolean selectAirport(String code);

    boolean isComplete();

    boolean isStandardVat();

    /** Accepts the entered data and writes it to the current receipt. */
    void accept();

    /** The user cancelled editing the data. */
    void cancelChanges();
}
