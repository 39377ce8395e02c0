package pl.com.galnolix.businfo;

/**
 * Dane firmy pobrane z rejestru gospodarczego (GUS / CEIDG), które edytor kontrahenta kopiuje do
 * swoich pól.
 */
public interface BusinessInfo {

    public String getName();

    public String getNip();

    public String getWojewodztwo();

    public String getPowiat();

    public String getGmina();

    public String getCity();

    public String getZipCode();

    public String getPoczta();

    public String getStreet();

    public String getHouse();

    public String getApartment();

    public String getPhoneNumber();

    public String getEmail();
}
