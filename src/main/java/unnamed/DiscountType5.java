/*
 * Discount kinds: none, a rate, or a fixed value.
 */
package unnamed;

public enum DiscountType5 {
    NONE,RATE, VALUE
}
