/*
 * Read-only view of a looked-up item: its code, text, price and tax details.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ItemInfo4 
{
    String getItemCode();
    String getDescription();
    INumber getPrice();
    INumber getTaxRate();
    boolean isTaxable();
}
