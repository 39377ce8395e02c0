package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Base of the bill and prepaid detail items: an id (the code the session removes the item by),
 * an amount and the terminal (device) that sold it.
 */
public interface PaymentItem {

    public String getId();

    public INumber getAmount();

    public String getTerminalId();
}
