/*
 * Holds three company strings, each empty until its setter is called, and renders them as one
 * JSON-style object string.
 */
package unnamed;

import java.io.Serializable;

public class CompanyInfo implements Serializable {
    private String vatNumber = "";
    private String companyName = "";
    private String customerCard = "";

    public void setVatNumber(String vatNumber) {
        this.vatNumber = vatNumber;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCustomerCard(String customerCard) {
        this.customerCard = customerCard;
    }

    @Override
    public String toString() {
        // The output keys differ from the field names, and a field that was never set appears as
        // an empty quoted string.
        return "{\"VAT_No\": \"" + vatNumber + "\", \"companyName\": \"" + companyName + "\", \"customerCard\": \"" + customerCard + "\" }";
    }
}
