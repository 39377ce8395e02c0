/*
 * Holds four monetary figures: net, gross, tax and discount. Each starts at the library's zero, so
 * a getter returns null only after its setter was given null.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class AmountSet {

    /**
     * The four values are independent: no setter derives one from another, so keeping gross equal
     * to net plus tax is up to the caller.
     */
    private INumber netValue = TNumbersFactory.ZERO;
    private INumber grossValue = TNumbersFactory.ZERO;
    private INumber taxValue = TNumbersFactory.ZERO;
    private INumber discountValue = TNumbersFactory.ZERO;

    public INumber getNetValue() {
        return netValue;
    }

    public void setNetValue(INumber netValue) {
        this.netValue = netValue;
    }

    public INumber getGrossValue() {
        return grossValue;
    }

    public void setGrossValue(INumber grossValue) {
        this.grossValue = grossValue;
    }

    public INumber getTaxValue() {
        return taxValue;
    }

    public void setTaxValue(INumber taxValue) {
        this.taxValue = taxValue;
    }

    public INumber getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(INumber discountValue) {
        this.discountValue = discountValue;
    }

}
