/*
 * Predicate deciding whether a given Value2 is accepted.
 */
package unnamed;

public interface ReceiptItemFilter {
    public boolean accept(Value2 doc);
}
