package unnamed;

/**
 * Set of catalog groups that a terminal device can import, with an enabled flag.
 */
public interface ItemCatalog2 {

    boolean isEnabled();

    CatalogGroup[] getGroups();
}
