package unnamed;

/**
 * Numeric and text result details attached to a coupon entry.
 */
public interface CouponDetails {
    int getCode();
    int getSubCode();
    String getDescription();
    String getDetails();
    String getReference();
    /** Name of the rule's attachment (the image printed with the coupon). */
    String getAttachmentName();
}
