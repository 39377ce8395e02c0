/*
 * Catalog group built by ProductCatalog3, holding options in a list that the catalog fills
 * directly.
 */
package unnamed;

import java.util.ArrayList;

class ProductGroup3 implements CatalogGroup {

    private final String code;
    private final String key;
    final ArrayList options;
    final ProductCatalog3 owner;

    ProductGroup3(ProductCatalog3 owner, String description, String first, String second, String third) {
        this.owner = owner;
        this.options = new ArrayList();
        if (description != null) {
            this.code = description;
        } else {
            this.code = "";
        }
        if (first != null) {
            // Each of the three parts is followed by ';', so "A", "G", "C" gives "A;G;C;". A null
            // second or third part is written as "null".
            this.key = String.format("%s;%s;%s;", first, second, third);
        } else {
            this.key = "";
        }
    }

    @Override
    public String getName() {
        // Returns the joined key, not code.
        return key;
    }

    @Override
    public CatalogItem[] getItems() {
        return (CatalogItem[]) options.toArray(new CatalogItem[options.size()]);
    }
}
