/*
 * Holds the amounts for one discounted item behind the Amounts interface. getValueA/setValueA work
 * on packageDiscount, getValueB/setValueB on discountValue, and there is a separate rounded flag;
 * the product comes from the constructor or setContext.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DiscountRecord implements Amounts {
    
    private INumber discountValue = TNumbersFactory.ZERO;
    /**
     * Starts at zero, because the constructor does not set it; only setValueA changes it.
     */
    private INumber packageDiscount = TNumbersFactory.ZERO;
    /**
     * Starts false and changes only through setRounded.
     */
    private boolean rounded = false;
    private INumber itemValue = TNumbersFactory.ZERO;
    private INumber recalculatedDiscount = TNumbersFactory.ZERO;
    /**
     * The initializer's null id is always replaced by the constructor's context argument.
     */
    private Value2 product = UdrIdFactoryProvider.create().nullId();

    public DiscountRecord(INumber discountValue, INumber itemValue, Value2 context) {
        
        this.discountValue = discountValue;
        this.itemValue = itemValue;
        
        this.product = context;
    }

    @Override
    public INumber getValueA() {

        return packageDiscount;
    }

    @Override
    public void setValueA(INumber packageDiscount) {
        
        this.packageDiscount = packageDiscount;
    }

    @Override
    public INumber getValueB() {
        
        return discountValue;
    }

    @Override
    public void setValueB(INumber kwotaRabatuPoZaokraglenu) {
        
        // Overwrites the constructor's discountValue, so getValueB afterwards returns the new
        // value.
        discountValue = kwotaRabatuPoZaokraglenu;
    }

    @Override
    public INumber getValueC() {
        
        return itemValue;
    }

    @Override
    public void setValueC(INumber kwotaRabatuPrzeliczonego) {
        
        recalculatedDiscount = kwotaRabatuPrzeliczonego;
    }

    @Override
    public boolean isRounded() {
        
        return rounded;
    }

    @Override
    public void setRounded(boolean modified) {
        
        rounded = modified;
    }

    public void setContext(Value2 context) {
        
        product = context;
    }
    
    @Override
    public Value2 getProduct() {
        
        return product;
    }
}
