/*
 * Declares a sale summary with sum, tax, discount and average figures, a Currency4 type, and an
 * indexed list of SaleLine4 lines that can be appended to.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface SaleSummary {

    public INumber getSum();

    public INumber getTax();

    public INumber getDiscount();

    public Currency4 getType();

    public void addItem(SaleLine4 line);

    public SaleLine4 getItem(int index);

    public int getItemCount();
    
    public INumber getAverage();
}
