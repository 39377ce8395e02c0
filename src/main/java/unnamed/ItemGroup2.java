package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Groups discount entries; copy gives a group of copied entries.
 */
public interface ItemGroup2 {

    void addItem(DiscountItem item);

    ArrayList getEntries();

    void clear();

    ItemGroup2 copy();

    INumber getTotal(boolean checkVatFree);

    String getKey();

}
