/*
 * Buyer view built by InvoiceData.getBuyer from the receipt and the buyer customer info, held here
 * as sellerInfo. Party fields read that info's getNip, getBankName, getBankAccount and getCountry
 * accessors, while the vehicle fields read the receipt's summary info on every call; getExtra is
 * always empty.
 */
package unnamed;

public class InvoiceSummary implements ReceiptData6 {

    final InvoiceData invoiceData;

    InvoiceSummary(InvoiceData invoiceData, ReceiptView receiptView, CustomerInfo2 sellerInfo) {
        this.invoiceData = invoiceData;
        this.receiptView = receiptView;
        // InvoiceData passes its buyerInfo as this argument.
        this.sellerInfo = sellerInfo;
    }

    ReceiptView receiptView;
    CustomerInfo2 sellerInfo;

    @Override
    public String getName() {
        // The name shown is whatever getNip returns; getTaxId likewise reads getBankName.
        return sellerInfo.getNip();
    }

    @Override
    public String getTaxId() {
        return sellerInfo.getBankName();
    }

    @Override
    public String getAddress() {
        return sellerInfo.getBankAccount();
    }

    /**
     * Returns the same customer field as getAddress, as InvoiceDueInfo does.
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
    public String getPostalCode() {
        return sellerInfo.getCountry();
    }

    /**
     * The vehicle data comes from the receipt summary, not from the customer info given to the
     * constructor.
     */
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
