/*
 * Lists the two kinds of payment term, DAY and TERM.
 */
package unnamed;

public enum PaymentTermType {
    DAY,
    TERM
}
