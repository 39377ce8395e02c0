/*
 * Holds one proposed product's name, price and barcode, which the table model reads for its three
 * columns.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class ProductSetItem2 {
    private String name = null;
    private INumber price = null;
    private String code = null;

    String getName() {
        return name;
    }

    INumber getPrice() {
        return price;
    }

    String getCode() {
        return code;
    }
}
