/*
 * Holds a base amount and a bonus amount set by PointsRecalculator. getTotalValue returns the
 * bonus and getBase the base, while every other amount is zero, the rule list is empty and isUsed
 * is false.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

//wynik ilości punktów po zakupie
class PointsResult2 implements PromoSummary {
    
    private final INumber bonus;
    private final INumber base;
    
    final PointsRecalculator parent;

    PointsResult2(PointsRecalculator parent, INumber base, INumber bonus) {
        
        this.parent = parent;
        this.bonus = bonus;
        this.base = base;
    }
    
    @Override
    public INumber getTotalValue() {
        
        return bonus;
    }

    @Override
    public FieldAccessor getPeriod() {
        
        // A new FieldStruct is built on each call.
        return new FieldStruct();
    }

    @Override
    public INumber getBase() {
        
        return base;
    }

    @Override
    public CardRule[] getRules() {
        
        return new CardRule[0];
    }

    @Override
    public boolean isUsed() {
        
        return false;
    }

    @Override
    public INumber getBalance() {
        
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getDiscountValue() {
        
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getRemaining() {
        
        return TNumbersFactory.ZERO;
    }
}
