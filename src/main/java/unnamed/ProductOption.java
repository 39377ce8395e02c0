/*
 * One catalog option with a name (empty if null), a price and a limit; getCode returns the name,
 * and ProductCatalog3 fills limit with the product's type code.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class ProductOption implements CatalogItem {

    private final String name;
    private final INumber amount;
    private final INumber limit;
    final ProductCatalog3 owner;

    ProductOption(ProductCatalog3 owner, String name, INumber amount, INumber limit) {
        this.owner = owner;
        this.name = (name != null) ? name : "";
        this.amount = amount;
        this.limit = limit;
    }

    @Override
    public String getCode() {
        return name;
    }

    @Override
    public INumber getPrice() {
        return amount;
    }

    @Override
    public INumber getLimit() {
        return limit;
    }
}
