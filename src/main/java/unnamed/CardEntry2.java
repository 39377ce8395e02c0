package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One named entry of a payment (a card or a voucher), carrying its amount in the default currency
 * and its amount in the payment's currency.
 */
public interface CardEntry2 {

    String getName();

    INumber getAmount();

    INumber getValueInCurrency();
}
