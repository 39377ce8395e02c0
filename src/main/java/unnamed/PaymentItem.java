package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Base of the bill and prepaid detail items: a description, an amount and a currency.
 */
public interface PaymentItem {

    public String getDescription();

    public INumber getAmount();

    public String getCurrency();
}
