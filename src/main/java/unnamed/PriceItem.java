package unnamed;

/**
 * Item descriptor created by DataAccess.createItem()
 */
public interface PriceItem {
    /**
     * Product identifier of the created item.
     */
    Value2 getProduct();
    
    /**
     * @return Price as ReceiptItem7 object
     */
    ReceiptItem7 getPrice() throws DeviceException;

    /**
     * @return Quantity
     */
    int getQuantity();
}
