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
    Value2 getProduct();

    /**
     * Code of the item; setCode replaces it.
     */
    String getCode();
    void setCode(String newEAN);

    /**
     * The product amount
     * @return amount as INumber object
     */
    INumber getAmount();

    /**
     * @return ReceiptItem7 objects array
     */
    ReceiptItem7[] getItems();

    boolean getFlag();

    /**
     * Item name in the language selected by languageIndex.
     */
    String getItemName(int languageIndex);

    /**
     * Dimensions and span accessors; their meaning comes from the implementation.
     */
    int getColumnCount();

    int getRowCount();

    int getSpan();
}
