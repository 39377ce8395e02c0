/*
 * Holds one product's code, price and VAT rate for CatalogItem readers; values are fixed at
 * construction and returned as given.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One ePay product: its bar code, value and VAT rate.
 */
class ProductEntry3 implements CatalogItem {

    private final String code;
    private final INumber price;
    private final INumber vatRate;
    final ImportSession owner;

    ProductEntry3(ImportSession owner, String code, INumber price, INumber vatRate) {
        this.owner = owner;
        // A null code becomes an empty string, so getCode never returns null.
        this.code = (code != null) ? code : "";
        this.price = price;
        this.vatRate = vatRate;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public INumber getPrice() {
        return price;
    }

    @Override
    public INumber getLimit() {
        // getLimit reports the VAT rate passed to the constructor.
        return vatRate;
    }
}
