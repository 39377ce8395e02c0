package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One named entry of a payment (a card or a voucher), carrying both its amount and a total.
 */
public interface CardEntry2 {

    String getName();

    INumber getAmount();

    INumber getTotal();
}
