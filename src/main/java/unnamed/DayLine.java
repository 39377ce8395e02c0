/*
 * Holds one priced line for a promotion calculation in public fields: item index, price, original
 * and base prices, quantity, line value and promotion id. The discount is computed on first use
 * and cached until setCachedDiscount replaces or clears it.
 */
package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DayLine {

    public Integer itemIndex = null;
    public INumber price = null;
    public INumber originalPrice = null;
    public INumber basePrice = null;
    public UUID uuid = null;
    public INumber quantity = null;

    public INumber lineValue = null;

    public INumber cachedDiscount = null;

    /**
     * Stores referenceValue as price, priceIncrease as originalPrice and promotionID as uuid.
     */
    public DayLine(Integer indeksPozycji, INumber referenceValue,
            INumber priceIncrease, INumber quantity, INumber lineValue,
            INumber basePrice, UUID promotionID) {
        
        this.itemIndex = indeksPozycji;
        this.price = referenceValue;
        this.originalPrice = priceIncrease;
        this.basePrice = basePrice;
        this.quantity = quantity;
        this.lineValue = lineValue;
        
        this.uuid = promotionID;
    }

    public UUID getUuid() {

        return uuid;
    }

    public Integer getItemIndex() {

        return itemIndex;
    }

    public void setPrice(INumber price) {

        this.price = price;
    }

    public INumber getPrice() {

        return price;
    }

    public INumber getOriginalPrice() {

        return originalPrice;
    }

    public INumber getQuantity() {

        return quantity;
    }

    public boolean isSingleUnit() {

        if (quantity.compareTo(TNumbersFactory.ONE) == 0)
            return true;
        else
            return false;
    }

    /**
     * Rounds the base value and the price cut separately to two decimals before subtracting. With
     * base 10.00, price 8.333 and quantity 3: 30.00 minus the rounded 5.001 (5.00) gives 25.00,
     * while price times quantity would be 24.999.
     */
    public INumber computeDiscount() {
        
        // wartosc calej pozycji
        INumber toPointsSplit = basePrice
                .multiply(quantity).round(2);

        INumber removePointsSplit = basePrice
                .subtract(price)
                .multiply(quantity).round(2);

        return toPointsSplit.subtract(removePointsSplit);
    }
    
    /**
     * setPrice does not reset the cache, so setCachedDiscount(null) is needed to force a new
     * computation.
     */
    public INumber getDiscount() {

        if (cachedDiscount == null) {
            
            cachedDiscount = computeDiscount();
        }

        return cachedDiscount;
    }

    public void setCachedDiscount(INumber value) {

        this.cachedDiscount = value;
    }
}
