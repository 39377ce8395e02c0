package unnamed;

/**
 * Holds the result of the last scan and applies it to a product info provider.
 */
public interface ScanResultProvider {

    DeviceStore getStore();

    Product2 getProduct();

    int getScanCount();

    String getBarcode() throws ReceiptEditingException;

    void applyTo(int count, ProductInfoProvider provider) throws ReceiptEditingException;

    ScanOutcome scan(String code, ProductInfoProvider provider, AddMode mode, boolean decode) throws ReceiptEditingException;

    boolean isEnabled();

    String[] getCodes();

    /** Change notification of the item, fired when the item is committed. */
    ItemChangeModel getModel();
}
