/*
 * Discount modes; Andros100Printer.getDiscountType returns DISCOUNT_IN_VALUE_2 or
 * DISCOUNT_IN_PRICE.
 */
package unnamed;

public enum DiscountMode3 { 
  DISCOUNT_IN_VALUE_1,
  DISCOUNT_IN_VALUE_2,
  DISCOUNT_IN_PRICE }
