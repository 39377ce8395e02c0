/*
 * Promotion kinds, each mapped to the fixed string returned by getValue, such as "couponEm" for
 * COUPONEM.
 */
package unnamed;

/**
 * Typy promocji
 */
public enum PromotionType {
    
    DISCOUNT("discount"),
    COUPONEM("couponEm"),
    COUPONRE("couponRe"),
    VOUCHEREM("voucherEm"),
    VOUCHERRE("voucherRe");    
    
    private String value;
    
    PromotionType(String value) {
        this.value = value;
    }
    
    public String getValue() {
        return value;
    }    
    
}
