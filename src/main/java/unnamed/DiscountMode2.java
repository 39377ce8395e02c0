/*
 * Discount modes that DiscountSpec.getModeCode turns into integer codes.
 */
package unnamed;

public enum DiscountMode2 {
    
    TRIGGER,
    
    DISCOUNT;
}
