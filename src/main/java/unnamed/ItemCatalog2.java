package unnamed;

/**
 * Set of catalog groups that a terminal device can import, with an enabled flag.
 */
public interface ItemCatalog2 {

    boolean isEnabled();

    CatalogGroup[] getGroups();

    // ProductCatalog reads the flag under this name.
    default boolean isPriceOmittedFromName() {
        return isEnabled();
    }
}
