/*
 * Zero-valued promotion summary returned by GlobsoftEmptyTransaction.getResult. Every amount is
 * TNumbersFactory.ZERO, the rule array is empty and isUsed is false. getRules and getPeriod build
 * a new object on each call, so nothing is shared between callers.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class GlobsoftEmptyTotals implements PromoSummary {

    final GlobsoftTerminal owner;

    GlobsoftEmptyTotals(GlobsoftTerminal owner) {
        this.owner = owner;
    }

    @Override
    public INumber getBase() {
        return TNumbersFactory.ZERO;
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

    @Override
    public CardRule[] getRules() {
        return new CardRule[0];
    }

    @Override
    public INumber getTotalValue() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public FieldAccessor getPeriod() {
        // A new, empty FieldStruct on each call, never null.
        return new FieldStruct();
    }

    @Override
    public boolean isUsed() {
        return false;
    }
}
