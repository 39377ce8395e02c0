package unnamed;

/**
 * The kind of a document being saved (FlagSettings): its type code and flags. The savers read the
 * code through getCode, and mark the document's hidden flag with setHidden before saving, reading it
 * back with isHidden.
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
}
