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
     * Every field comes from the customer info, not from the receipt, and both city and post code
     * return the bank account.
     */
    @Override
    public String getName() {
        return buyerInfo.getNip();
    }

    @Override
    public String getAddress() {
        return buyerInfo.getBankName();
    }

    @Override
    public String getCity() {
        return buyerInfo.getBankAccount();
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public String getCountry() {
        return buyerInfo.getCountry();
    }

    @Override
    public String getPostCode() {
        return buyerInfo.getBankAccount();
    }
}
