package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One row of a shift's totals by document type: the type code, how many documents of that type
 * and their amount.
 */
public interface BillTypeTotal {

    int getType();

    int getCount();

    INumber getAmount();
}
