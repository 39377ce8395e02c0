/*
 * Kinds of sale item: product, coupon or customer card.
 */
package unnamed;

public enum ItemKind3 {Product, Coupon, CustomerCard}
