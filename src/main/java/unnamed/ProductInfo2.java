package unnamed;

/**
 * Reprezentacja towaru, zwracana przez metodę {@link DocumentService2#findProductByBarcode(String)}
 */
class ProductInfo2 implements FuelInfo {
    final FieldAccessor product;
    final DocumentService2 service;

    ProductInfo2(DocumentService2 service, FieldAccessor inventoryLookup)
    {
        this.service = service;
        this.product = inventoryLookup;
    }

    /**
     * The field is read only when hasField returns true; otherwise a new identifier is generated.
     */
    @Override
    public Value2 getValue() {
        if (product.hasField("ProductId"))
            try {
                return product.getValue("ProductId");
            } catch (DataException de) {
                de.printStackTrace();
                return DataUtils.newIdentifier();
            }
        return DataUtils.newIdentifier();
    }

    @Override
    public String getName() {
        // Reads the name only when hasField returns true; otherwise returns the empty string.
        if (product.hasField("ProductName"))
            try {
                return product.getString("ProductName");
            } catch (DataException de) {
                de.printStackTrace();
                return "";
            }
        return "";
    }

}
