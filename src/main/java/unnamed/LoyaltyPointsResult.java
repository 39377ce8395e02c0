/*
 * Immutable summary built by LoyaltyPointsCalculator. getBase returns the card's amount and
 * getTotalValue returns the change computed from it, while balance, discount value and remaining
 * are fixed at zero, the rule list is empty and isUsed is false.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class LoyaltyPointsResult implements PromoSummary
{

    private final INumber pointsChange;
    private final INumber cardPoints;
    /**
     * Reference to the calculator that created this result; it is set here but not read in this
     * class.
     */
    final LoyaltyPointsCalculator owner;

    LoyaltyPointsResult(LoyaltyPointsCalculator owner, INumber cardPoints, INumber pointsChange)
    {

        this.owner = owner;
        this.pointsChange = pointsChange;
        this.cardPoints = cardPoints;

    }

    @Override
    public INumber getTotalValue()
    {
        return pointsChange;
    }

    @Override
    public FieldAccessor getPeriod()
    {
        // Returns a new, empty FieldStruct on each call.
        return new FieldStruct();
    }

    @Override
    public INumber getBase()
    {
        return cardPoints;
    }

    @Override
    public CardRule[] getRules()
    {
        return new CardRule[]{};
    }

    @Override
    public boolean isUsed()
    {
        return false;
    }

    @Override
    public INumber getBalance()
    {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getDiscountValue()
    {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getRemaining()
    {
        return TNumbersFactory.ZERO;
    }
}
