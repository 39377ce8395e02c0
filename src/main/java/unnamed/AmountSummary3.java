/*
 * Declares read access to a set of INumber amounts (total, net, tax, discount, paid and change), a
 * zero test, and two amount lookups keyed by a Value2 item.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Access to a set of amounts, also per item
 */
public interface AmountSummary3 {
    public INumber getTotalAmount();

    public INumber getNetAmount();

    public INumber getTaxAmount();

    public INumber getDiscountAmount();

    public INumber getPaidAmount();

    public INumber getChangeAmount();

    public boolean isZero();

    public INumber amountFor(Value2 itemId);

    public INumber amountForAlt(Value2 itemId);
}
