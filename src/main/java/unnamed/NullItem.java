/*
 * Stands in for a missing document item: each getter returns null, an empty string, zero, an empty
 * collection or a fresh placeholder, so it carries no data.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Represents a null document item (no-op placeholder).
 */
class NullItem implements DocumentData {

    /**
     * The owner document is accepted but not stored.
     */
    NullItem( NullDocument owner ) {
    }

    @Override
    public String getDocNumber() {
        // Document number, date, reference and code return empty strings, while name, barcode,
        // note, order number and the numeric totals return null, so callers must null-check only
        // the latter.
        return "";
    }

    @Override
    public String getDocDate() {
        return "";
    }

    @Override
    public NumericRule getPartner() {
        return null;
    }

    @Override
    public INumber getNetTotal() {
        return null;
    }

    @Override
    public String getBarcode() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getReference() {
        return "";
    }

    @Override
    public Integer getPaymentId() {
        return null;
    }

    @Override
    public String getNote() {
        return null;
    }

    @Override
    public QuantityInfo getPriceInfo() {
        return null;
    }

    @Override
    public String getOrderNumber() {
        return null;
    }

    @Override
    public VatRate5 getStatus() {
        return null;
    }

    @Override
    public String getCode() {
        return "";
    }

    @Override
    public INumber getGrossTotal() {
        return null;
    }

    @Override
    public QuantityInfo getQuantityInfo() {
        return null;
    }

    @Override
    public Value2 getItemId() {
        // A new identifier is requested on each call rather than returning null.
        return DataUtils.newIdentifier();
    }

    @Override
    public ValueList3 getSource() {
        // Returns a new empty STRUCT value on each call instead of null.
        return new StructValue( DataType4.STRUCT );
    }

    @Override
    public INumber getVatTotal() {
        return null;
    }

    @Override
    public INumber getChange() {
        return null;
    }

    @Override
    public INumber getDiscount() {
        return null;
    }

    @Override
    public INumber getBalance() {
        return null;
    }

    @Override
    public INumber getPaid() {
        return null;
    }

    @Override
    public int getLineCount() {
        return 0;
    }

    @Override
    public INumber getQuantity() {
        return null;
    }

    @Override
    public INumber getUnitPrice() {
        return null;
    }

    @Override
    public LabelPrintMode getLabelMode() {
        // A defined constant rather than null, so the label mode can be switched on directly.
        return LabelPrintMode.None;
    }

    @Override
    public Integer getPriority() {
        return null;
    }

    @Override
    public Value2[] getItemIds() {
        // An empty array instead of null, so callers can loop over ids without a check.
        return new Value2[0];
    }

}
