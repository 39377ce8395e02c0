package unnamed;

public class InvoiceSummary implements ReceiptData6 {

    final InvoiceData invoiceData;

    InvoiceSummary(InvoiceData invoiceData, ReceiptView receiptView, CustomerInfo2 sellerInfo) {
        this.invoiceData = invoiceData;
        this.receiptView = receiptView;
        this.sellerInfo = sellerInfo;
    }

    ReceiptView receiptView;
    CustomerInfo2 sellerInfo;

    @Override
    public String getSellerNip() {
        return sellerInfo.getNip();
    }

    @Override
    public String getBankName() {
        return sellerInfo.getBankName();
    }

    @Override
    public String getBankAccount() {
        return sellerInfo.getBankAccount();
    }

    /**
     * Returns the bank account, as do the city getters in InvoiceDueInfo.
     */
    @Override
    public String getCity() {
        return sellerInfo.getBankAccount();
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public String getCountry() {
        return sellerInfo.getCountry();
    }

    /**
     * Address parts come from the receipt summary, not from the customer info given to the
     * constructor.
     */
    @Override
    public String getStreet() {
        return receiptView.getSummaryInfo().getStreet();
    }

    @Override
    public String getHouseNumber() {
        return receiptView.getSummaryInfo().getHouseNumber();
    }

    @Override
    public String getPostCode() {
        return receiptView.getSummaryInfo().getPostCode();
    }

    @Override
    public String getFlatNumber() {
        return receiptView.getSummaryInfo().getFlatNumber();
    }

    @Override
    public String getRegon() {
        return receiptView.getSummaryInfo().getRegon();
    }
}
