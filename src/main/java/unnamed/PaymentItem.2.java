package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One labelled entry of a payment, carrying both a value and a total.
 */
public interface PaymentItem {

    String getLabel();

    INumber getValue();

    INumber getTotal();
}
