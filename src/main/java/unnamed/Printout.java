package unnamed;

/**
 * Draft of a product group that can be edited and committed; commit can throw ProductSaveException.
 */
public interface Printout {
    String getName();

    void setName(String name);

    void discard();

    void commit() throws ProductSaveException;

    boolean isCommitted();

    boolean isNew();

    String getExternalId();

    void setExternalId(String text);

    boolean isHiddenOnPanels();

    /** True where the group carries a non-empty external id. */
    default boolean hasExternalId() {
        String id = getExternalId();
        return id != null && id.length() > 0;
    }
}
