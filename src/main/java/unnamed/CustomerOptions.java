package unnamed;

/**
 * Customer options of an invoice: whether a newly found customer always replaces the current one.
 */
public interface CustomerOptions {
    boolean isAlwaysReplaced();
}
