/*
 * A named group whose catalog items come back as one array.
 */
package unnamed;

public interface CatalogGroup {

    String getName();

    CatalogItem[] getItems();
}
