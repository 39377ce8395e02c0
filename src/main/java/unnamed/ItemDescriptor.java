package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * ItemDescriptor for use with performOperation() methods
 */
public interface ItemDescriptor {
    /**
     * The product id
     * @return Units guid as Value2 object
     */
    Value2 getProductId();

    /**
     * Name of the item; setName replaces it.
     */
    String getName();
    void setName(String newName);

    /**
     * The product price
     * @return price as INumber object
     */
    INumber getPrice();

    /**
     * @return ReceiptItem7 objects array
     */
    ReceiptItem7[] getBarcodes();

    boolean isAllocated();

    /**
     * Item description line selected by descriptionId.
     */
    String getDescription(int descriptionId);

    /**
     * Shortcut key, validity days and unit precision of the item.
     */
    int getShortcutKeyCode();

    int getValidityDays();

    int getUnitPrecision();

    /**
     * Number of the product's group (Product.GroupId), which the label scales send with the item.
     */
    int getGroup();
}
