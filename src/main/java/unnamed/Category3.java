/*
 * Immutable pair of a category's id and name, tied to the ProductCatalog that owns it.
 */
package unnamed;

class Category3 {
    final Value2 categoryId;
    final String categoryName;
    final ProductCatalog catalog;

    Category3(ProductCatalog aCatalog, Value2 id, String name) {
        catalog = aCatalog;
        categoryId = id;
        categoryName = name;
    }
}
