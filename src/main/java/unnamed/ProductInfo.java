/*
 * Carries one product's barcode, key and name as a SerialInfo; PriceDiscountCache.getSerials
 * builds one per cached product. The barcode serves as the serial number, the key as the item id
 * and the name as the serial code.
 */
package unnamed;

class ProductInfo implements SerialInfo {

    private String barcode;
    private Value2 productKey;
    private String name;

    final PriceDiscountCache owner;


    public ProductInfo(PriceDiscountCache owner, String barcode, Value2 productKey, String name) throws ConfigurationException, ProductLookupException {
        this.owner = owner;
        this.barcode = barcode;
        this.productKey = productKey;
        this.name = name;
    }


    @Override
    public String getSerialNumber() {
        return barcode;
    }


    @Override
    public Value2 getSerialItemId() {
        return productKey;
    }


    @Override
    public String getSerialCode() {
        return name;
    }
}
