/*
 * Receipt line returned by LineSource2.getLine, with ItemAmounts by index plus clear and commit.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface SalesItem {

    String getName();

    String getCode();

    INumber getPrice();

    boolean isVoided();

    int getQuantity();

    ItemAmounts getAmountsAt(int index);

    void clear();

    void commit();

    boolean isTaxable();

}
