package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One counted denomination from NominalInputPanel: the currency, the denomination and how many
 * pieces of it were counted.
 */
public class NominalResult implements Coupon3 {

    final String currency;
    final INumber denomination;
    final INumber count;

    NominalResult(String currency, INumber denomination, INumber count) {
        this.currency = currency;
        this.denomination = denomination;
        this.count = count;
    }

    /**
     * For example "PLN 0.50: 3".
     */
    @Override
    public String toString() {
        return (currency == null ? "" : currency + " ") + denomination.toStringFormatted("0.00") + ": "
                + count.toStringFormattedNoTrailingZeros(0);
    }
}
