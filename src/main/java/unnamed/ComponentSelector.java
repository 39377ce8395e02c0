/*
 * Declares a selector over rows. getCount and isEmpty report the size, canSelectItem and
 * canRemoveItem test a row by int index, and selectItem and addItem act on a String bufoArt, with
 * addItem also taking an INumber newQty and a flag. getDefaultSlot, clear and refresh complete the
 * set, and five of the methods declare checked exceptions.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ComponentSelector {

    DeviceStore getDefaultSlot();

    int getCount();

    boolean canSelectItem(int row)
            throws DocumentException, ProductLookupException,
            ProductSaveException, CategoryException, ProductException, DataException;

    boolean canRemoveItem(int row)
            throws DocumentException, ProductException, DataException;

    void selectItem(String bufoArt)
            throws DocumentException, ProductLookupException,
            ProductSaveException, CategoryException, DataException;

    void addItem(String bufoArt, INumber newQty, boolean kasa)
            throws DocumentException, DataException;
    
    boolean isEmpty();

    void clear();

    void refresh() throws MessageException;

}
