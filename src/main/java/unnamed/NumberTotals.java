/*
 * Groups nine INumber running sums for gross, discount, tax, net, cash, card, bon, change and
 * rounding amounts. All of them start at TNumbersFactory.ZERO, and the fields are neither private
 * nor final, so code in the package can replace them with new sums.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class NumberTotals {

    INumber grossSum;
    INumber discountSum;
    INumber taxSum;
    INumber netSum;
    INumber cashSum;
    INumber cardSum;
    INumber bonSum;
    INumber changeSum;
    INumber roundingSum;
    final CashierClearingService owner;

    NumberTotals(CashierClearingService owner) {
        this.owner = owner;

        grossSum = TNumbersFactory.ZERO;
        discountSum = TNumbersFactory.ZERO;
        taxSum = TNumbersFactory.ZERO;
        netSum = TNumbersFactory.ZERO;
        cashSum = TNumbersFactory.ZERO;
        cardSum = TNumbersFactory.ZERO;
        bonSum = TNumbersFactory.ZERO;
        changeSum = TNumbersFactory.ZERO;
        this.roundingSum = TNumbersFactory.ZERO;
    }
}
