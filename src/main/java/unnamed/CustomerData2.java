package unnamed;

/**
 * The customer as the consent printout reads it: name and address, tax number and contacts, and
 * the customer's consents.
 */
public interface CustomerData2 {
    public String getName();
    public String getCounty();
    public String getGmina();
    public String getCity();
    public String getZipCode();
    public String getStreet();
    public String getHouseNumber();
    public String getApartment();
    public String getPostOffice();
    public String getProvince();
    public String getNip();
    public String getEmail();
    public String getPhoneNumber();
    public ConsentText2[] getConsents();
}
