/*
 * Wraps a product's name, price, quantity and tax rule in the document-data interface, so it can
 * travel where a document summary is expected. Only a few getters carry real values. The name
 * stands as the document number, the price as the net total, the tax rule as the partner, and the
 * quantity is wrapped as the price info. The other getters return fixed values: null, one, zero or
 * empty.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ProductLine implements DocumentData {

    private String name = "";
    private INumber price = TNumbersFactory.ZERO;
    private INumber quantity = TNumbersFactory.ZERO;
    private NumericRule taxGroup = null;

    public ProductLine(String name, INumber price, INumber quantity, NumericRule taxGroup) {
        this.name = name;
        this.price = price;
        this.quantity = quantity;
        this.taxGroup = taxGroup;
    }

    /**
     * Each call returns a new, empty structure, with no product fields put into it.
     */
    @Override
    public ValueList3 getSource() {
        return new StructValue(DataType4.STRUCT);
    }

    @Override
    public String getDocNumber() {
        return name;
    }

    @Override
    public String getDocDate() {
        return null;
    }

    /**
     * The unit price is returned as the net total, not multiplied by the quantity.
     */
    @Override
    public INumber getNetTotal() {
        return this.price;
    }

    @Override
    public INumber getGrossTotal() {
        return null;
    }

    @Override
    public INumber getVatTotal() {
        return null;
    }

    /**
     * Discount and paid are both the constant one, whatever the product's values.
     */
    @Override
    public INumber getDiscount() {
        return TNumbersFactory.ONE;
    }

    @Override
    public INumber getPaid() {
        return TNumbersFactory.ONE;
    }

    @Override
    public INumber getChange() {
        return null;
    }

    @Override
    public INumber getBalance() {
        return null;
    }

    /**
     * The tax-group rule is returned in the partner slot.
     */
    @Override
    public NumericRule getPartner() {
        return this.taxGroup;
    }

    @Override
    public String getNote() {
        return null;
    }

    @Override
    public VatRate5 getStatus() {
        return null;
    }

    @Override
    public String getOrderNumber() {
        return null;
    }

    @Override
    public String getReference() {
        return null;
    }

    @Override
    public Integer getPaymentId() {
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
    public Value2 getItemId() {
        return null;
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getBarcode() {
        return null;
    }

    @Override
    public QuantityInfo getQuantityInfo() {
        return null;
    }

    /**
     * The quantity, not the price, is what comes back here, wrapped in a NumberWithFlag.
     */
    @Override
    public QuantityInfo getPriceInfo() {
        return new NumberWithFlag(this.quantity);
    }

    @Override
    public LabelPrintMode getLabelMode() {
        return null;
    }

    @Override
    public Integer getPriority() {
        return null;
    }

    /**
     * An empty array, matching the zero line count above.
     */
    @Override
    public Value2[] getItemIds() {
        return new Value2[0];
    }

}
