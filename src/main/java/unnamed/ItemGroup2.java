package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Groups discount entries under an optional parent group.
 */
public interface ItemGroup2 {

    void addEntry(DiscountItem item);

    ArrayList getEntries();

    void clear();

    ItemGroup2 getParentGroup();

    INumber getTotal(boolean checkVatFree);

    String getKey();

}
