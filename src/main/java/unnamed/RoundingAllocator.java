/*
 * Looks up a coefficient for the current document item and scales amounts by it, rounded to 2
 * places. Each constructor builds the map from item index to coefficient once, through
 * ValueDiscountAllocator.allocateValueDiscount, using RateSource.Receipt or the data exchange
 * receipt or refund source. setIndex then chooses which item every calculate method reads.
 */
package unnamed;

import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

//Oblicza wartości pozycji na podstawie współczynników przypisanych
//do numerów pozycji dokumentu

//Ustawianie numeru pozycji:
//  wywołanie @setIndex przed wywołaniem metod obliczających

public class RoundingAllocator {

    private HashMap amountsByIndex;
    /**
     * Starts at -1, so a calculation made before setIndex looks up key -1.
     */
    private int index = -1;

    public RoundingAllocator(FieldAccessor doc) throws DataException {
        this.amountsByIndex = ValueDiscountAllocator.allocateValueDiscount(doc, RateSource.Receipt);
    }

    public RoundingAllocator(FieldAccessor doc, boolean isReceipt) throws DataException {
        if (isReceipt) {
            this.amountsByIndex = ValueDiscountAllocator.allocateValueDiscount(doc, RateSource.DataExchange_Receipt);
        } else {
            this.amountsByIndex = ValueDiscountAllocator.allocateValueDiscount(doc, RateSource.DataExchange_Refund);
        }

    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * With a coefficient, returns the coefficient times amount rounded to 2 places; for example,
     * 0.5 and 12.40 give 6.20. Without one, the alternative value is returned.
     */
    public INumber calculateAmount(VatRate5 vatRate, INumber amount, INumber alternative) {
        INumber t = (INumber) amountsByIndex.get(this.index);
        if (t != null) {
            return t.multiply(amount).round(2);
        } else {
            return TNumbersFactory.createNumber(alternative);
        }
    }

    /**
     * Returns quantityInCurrency minus the rounded product of the coefficient and
     * unitPriceInCurrency. Example: coefficient 0.5, price 12.40 and quantity 10.00 give 10.00 -
     * 6.20 = 3.80. Without a coefficient it returns zero.
     */
    public INumber calculateRemainder(INumber unitPriceInCurrency, INumber quantityInCurrency) {
        INumber t = (INumber) amountsByIndex.get(this.index);
        if (t != null) {
            return quantityInCurrency.subtract(t.multiply(unitPriceInCurrency).round(2));
        } else {
            return TNumbersFactory.ZERO;
        }
    }

    /**
     * Works like calculateAmount but falls back to zero.
     */
    public INumber calculateRoundedAmount(INumber amount) {
        INumber t = (INumber) amountsByIndex.get(this.index);
        if (t != null) {
            return t.multiply(amount).round(2);
        } else {
            return TNumbersFactory.ZERO;
        }
    }

}
