package unnamed;

/**
 * The kind of a document being saved (FlagSettings): its type code and flags. The savers read the
 * code under the names getSaleType and getDocumentType, and mark the document's hidden flag under
 * the names setDone/setPending before saving, reading it back as isPosted.
 */
public interface DocumentKind {

    boolean isEnabled();

    boolean isVisible();

    String getLabel();

    int getCode();

    int getCount();

    boolean isLocked();

    boolean isRequired();

    boolean isDeleted();

    boolean isHidden();

    void setHidden(boolean hidden);

    /** Same as getCode. */
    default int getSaleType() {
        return getCode();
    }

    /** Same as getCode. */
    default int getDocumentType() {
        return getCode();
    }

    /** Same as setHidden. */
    default void setPending(boolean hidden) {
        setHidden(hidden);
    }

    /** Same as isHidden. */
    default boolean isPosted() {
        return isHidden();
    }
}
