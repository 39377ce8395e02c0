package unnamed;

/**
 * Outcome of a discount or coupon pass over a document: whether it changed the document,
 * whether it failed, and the text to show.
 */
public interface CouponStatus {
    /** True where the pass applied and changed the document. */
    boolean isEnabled();

    /** True where the pass failed and the operation must stop. */
    boolean isRequired();

    /** Text to show the operator; empty where there is none. */
    String getLabel();

    // Callers read the status under these names; they read the members above.

    default boolean isChanged() {
        return isEnabled();
    }

    default boolean isError() {
        return isRequired();
    }

    default boolean hasError() {
        return isRequired();
    }

    /** A status that carries a text has something to tell the operator. */
    default boolean hasWarning() {
        String text = getLabel();
        return text != null && text.length() > 0;
    }

    default String getMessage() {
        return getLabel();
    }

    default String getErrorMessage() {
        return getLabel();
    }
}
