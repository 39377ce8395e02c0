/*
 * Built by InvoiceData.getSeller from its Company; each getter forwards one company accessor as
 * is, with no formatting or fallback, e.g. getBdoNumber returns getBdo and getTaxId returns
 * getNip.
 */
package unnamed;

/**
 * Seller data of an invoice, read from the company.
 */
public class InvoiceSeller implements ProductDataView {

    final InvoiceData invoiceData;

    InvoiceSeller(InvoiceData invoiceData, Company company) {
        this.invoiceData = invoiceData;
        this.company = company;
    }

    /**
     * Set once in the constructor and read on every call, so the getters always reflect the
     * company object's current values.
     */
    Company company;

    @Override
    public String getName() {
        return company.getName();
    }

    @Override
    public String getAddress() {
        return company.getAddressLine();
    }

    @Override
    public String getPostalCode() {
        return company.getZipCode();
    }

    @Override
    public String getCity() {
        return company.getCity();
    }

    @Override
    public String getTaxId() {
        return company.getNip();
    }

    @Override
    public String getCityLine() {
        return company.getCityLine();
    }

    @Override
    public String getBankAccount() {
        return company.getBankAccount();
    }

    @Override
    public String getBdoNumber() {
        return company.getBdo();
    }
}
