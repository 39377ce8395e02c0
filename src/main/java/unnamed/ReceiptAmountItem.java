/*
 * Accumulates a running amount and quantity for one rate bucket and exposes them as a Totalizer.
 * Its tax group reads the expected rate and the exact flag. addAmounts grows both running values,
 * and matches decides whether a new entry belongs to this bucket.
 */
package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptAmountItem implements Totalizer {

    /**
     * Package-private so that ReceiptAmountItemFlags can read it directly for isExempt and
     * getRate.
     */
    boolean exact = false;
    INumber expected = TNumbersFactory.ZERO;

    ReceiptAmountItem(final BigDecimal nrAmount, final BigDecimal nrQuantity, final BigDecimal rate, final boolean exact) {
        this.amount = TNumbersFactory.createNumber(nrAmount);
        this.quantity = TNumbersFactory.createNumber(nrQuantity);
        this.expected = TNumbersFactory.createNumber(rate);
        this.exact = exact;
    }

    @Override
    public INumber getQuantity() {
        return TNumbersFactory.createNumber(amount);
    }

    @Override
    public INumber getAmount() {
        return TNumbersFactory.createNumber(quantity);
    }

    @Override
    public TaxGroup getTaxGroup() {
        return new ReceiptAmountItemFlags(this);
    }

    /**
     * Both sums are reassigned from the results of add, so the fields always point at the latest
     * totals.
     */
    void addAmounts(final INumber nrAmount, final INumber nrQuantity) {
        amount = amount.add(nrAmount);
        quantity = quantity.add(nrQuantity);
    }

    /**
     * Two exact entries always match, whatever the amount. Two non-exact entries match only when
     * compareTo finds nrAmount equal to expected; with expected 23, an nrAmount of 8 gives false.
     * Mixed exactness never matches.
     */
    boolean matches(final INumber nrAmount, final boolean exact) {
        if (this.exact && exact) {
            return true;
        }
        if (!this.exact && !exact) {
            if (expected.compareTo(nrAmount) == 0) {
                return true;
            }
        }
        return false;
    }

    private INumber amount = TNumbersFactory.ZERO;
    private INumber quantity = TNumbersFactory.ZERO;
}
