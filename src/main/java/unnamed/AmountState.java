/*
 * Keeps an amount plus the value it had before its first change since the last reset. commit rolls
 * back to that value, and reset accepts the change by dropping the snapshot.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AmountState {
    // wartość sprzed pierwszej zmiany; null gdy nie zapamiętano
    private INumber savedAmount = null;
    private INumber amount = TNumbersFactory.ZERO;

    public INumber getAmount() {
        return amount;
    }

    public INumber getOriginalAmount() {
        if (savedAmount == null) {
            return amount;
        } else {
            return savedAmount;
        }
    }

    /**
     * Only the first call after a reset saves the old amount. Setting 5 and then 7 on an original
     * 3 leaves 7 current with 3 saved, and commit brings back 3.
     */
    public void setAmount(INumber a) {
        if (savedAmount == null) {
            savedAmount = amount;
        }
        amount = a;
    }

    public void reset() {
        savedAmount = null;
    }

    // przywraca wartość sprzed pierwszej zmiany
    public void commit() {
        if (savedAmount != null) {
            amount = savedAmount;
        }
        savedAmount = null;
    }

    public AmountState() {
        amount = TNumbersFactory.ZERO;
    }

    public AmountState(INumber s) {
        amount = s;
    }

    /**
     * The copy takes only the current amount, so it starts with no saved value.
     */
    public AmountState copy() {
        return new AmountState(amount);
    }
}
