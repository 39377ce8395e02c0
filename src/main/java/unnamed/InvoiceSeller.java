package unnamed;

/**
 * Each getter reads a different company field than its name suggests; keep this mapping in step
 * with whatever consumes it.
 */
public class InvoiceSeller implements ProductDataView {

    final InvoiceData invoiceData;

    InvoiceSeller(InvoiceData invoiceData, Company company) {
        this.invoiceData = invoiceData;
        this.company = company;
    }

    Company company;

    @Override
    public String getSellerNameText() {
        return company.getName();
    }

    @Override
    public String getSellerNip() {
        return company.getAddressLine();
    }

    @Override
    public String getSellerRegon() {
        return company.getZipCode();
    }

    @Override
    public String getSellerBank() {
        return company.getCity();
    }

    @Override
    public String getSellerPhone() {
        return company.getNip();
    }

    @Override
    public String getSellerAddress() {
        return company.getCityLine();
    }

    @Override
    public String getSellerEmail() {
        return company.getBankAccount();
    }

    @Override
    public String getSellerWeb() {
        return company.getBdo();
    }
}
