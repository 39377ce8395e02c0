/*
 * Holds one line of a refund correction invoice: the matched sale line's quantity figures plus its
 * net, VAT and tax values, served through the getters it overrides. setGrossValue and
 * setDiscountValue set the item quantity to grossValue minus discountValue, while setUnitDiscount
 * lowers grossValue itself, so the result depends on the order the setters are called in.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DiscountedRefundItem extends ReceiptItem6 implements DiscountSource {

    /**
     * Starts as the sale quantity and is lowered by each setUnitDiscount call, so it ends as the
     * quantity not yet refunded.
     */
    private INumber grossValue;
    private INumber netValue; // wartość netto
    private INumber vatValue;
    private INumber taxValue;
    private INumber discountValue; // nominalna wartość rabatu
    private INumber unitDiscount; // ilość zwracana sprzedaż z rabatem
    private ItemCode receiptLine = null;

    public DiscountedRefundItem(int line, DiscountType3 discountType) {
        super(line, discountType);
        grossValue = TNumbersFactory.ZERO;
        netValue = TNumbersFactory.ZERO;
        vatValue = TNumbersFactory.ZERO;
        taxValue = TNumbersFactory.ZERO;
        discountValue = TNumbersFactory.ZERO;
        unitDiscount = TNumbersFactory.ZERO;
    } 

    @Override
    public INumber getCorrectedQuantity() {
        return grossValue;
    }

    @Override
    public INumber getQuantityFactor() {
        return unitDiscount;
    }

    @Override
    public INumber getDiscountUnit() {
        return discountValue;
    }

    public void setGrossValue(INumber value) {
        grossValue = value;
        this.setQuantity(grossValue.add(discountValue.negate()));
    }

    /**
     * 
     * @param value wartość nominalna rabaty
     */
    public void setDiscountValue(INumber value) {
        discountValue = value;
        this.setQuantity(grossValue.add(value.negate()));
    }

    /**
     * ilość zwracana sprzedaż z rabatem
     * @param value
     */
    public void setUnitDiscount(INumber value) {
        unitDiscount = value;
        // Subtracts cumulatively: a second call removes the value again, and the item quantity is
        // not recomputed here.
        grossValue = grossValue.add(unitDiscount.negate());
    }

    void setNetValue(INumber netValue) {
        this.netValue = netValue;
    }

    @Override
    public INumber getNetValue() {
        return netValue;
    }

    void setVatValue(INumber vatValue) {
        this.vatValue = vatValue;
    }

    @Override
    public INumber getCorrectedAmountVat() {
        return vatValue;
    }

    void setTaxValue(INumber taxValue) {
        this.taxValue = taxValue;
    }

    @Override
    public INumber getTaxValue() {
        return taxValue;
    }

    @Override
    public INumber getDiscountBase() {
        // Uses the inherited getGrossValue(), not the grossValue field.
        return netValue.subtract(getGrossValue());
    }

    @Override
    public TreeNodeState withState(boolean nodeState) {
        // Ignores the flag and returns this item unchanged.
        return this;
    }

    public void setReceiptLine(ItemCode receiptLine) {
        this.receiptLine = receiptLine;
    }

    @Override
    public ItemCode getItemRelatedInfo() {
        return receiptLine;
    }
}
