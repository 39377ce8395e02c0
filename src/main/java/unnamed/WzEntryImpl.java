/*
 * Adapts a name, amount and number to WzEntry: getCode returns the name and getQuantity the
 * amount.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class WzEntryImpl implements WzEntry {

    private String name = "";
    private INumber amount = TNumbersFactory.ZERO;
    private int number;

    public WzEntryImpl(String name, INumber amount, int number) {
        this.name = name;
        this.amount = amount;
        this.number = number;
    }

    public String getCode() {
        return name;
    }

    public INumber getQuantity() {
        return amount;
    }

    /**
     * Joins the number and the amount to two decimals: number 3 and amount 12.5 give '3 / 12.50'.
     */
    public String getUnit() {
        return number + " / " + amount.toStringFormatted("0.00");
    }
    
}
