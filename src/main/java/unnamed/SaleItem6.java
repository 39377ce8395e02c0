/*
 * Read-only view of one sale line: code, text, quantity, prices, line number and void flag.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface SaleItem6
{
    String getCode();
    INumber getAmount();
    String getDescription();
    INumber getQuantity();
    int getLineNumber();
    boolean isVoided();
    INumber getUnitPrice();
}
