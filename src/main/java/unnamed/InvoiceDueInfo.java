package unnamed;

public class InvoiceDueInfo implements ReceiptSnapshot {

    final InvoiceData invoiceData;

    InvoiceDueInfo(InvoiceData invoiceData, ReceiptView receiptView, CustomerInfo2 buyerInfo) {
        this.invoiceData = invoiceData;
        this.receiptView = receiptView;
        this.buyerInfo = buyerInfo;
    }

    ReceiptView receiptView;
    CustomerInfo2 buyerInfo;

    /**
     * Every field comes from the customer info, not from the receipt, and both address and city
     * return the same customer field.
     */
    @Override
    public String getName() {
        return buyerInfo.getNip();
    }

    @Override
    public String getTaxId() {
        return buyerInfo.getBankName();
    }

    @Override
    public String getAddress() {
        return buyerInfo.getBankAccount();
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public String getPostalCode() {
        return buyerInfo.getCountry();
    }

    @Override
    public String getCity() {
        return buyerInfo.getBankAccount();
    }

    /** The vehicle data of the invoice, from the receipt's summary info as InvoiceSummary reads it. */
    @Override
    public String getDriver() {
        return receiptView.getSummaryInfo().getCode();
    }

    @Override
    public String getRegistrationNumber() {
        return receiptView.getSummaryInfo().getName();
    }

    @Override
    public String getMileage() {
        return receiptView.getSummaryInfo().getDescription();
    }

    @Override
    public String getVehicleType() {
        return receiptView.getSummaryInfo().getUnit();
    }

    @Override
    public String getNotes() {
        return receiptView.getSummaryInfo().getVersion();
    }
}
