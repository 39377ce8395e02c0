package unnamed;

/**
 * One discount coupon: its code, the discount it grants (a value or a rate), its percent for a
 * rate coupon, the priority of the rule that issued it and the value code printed on it.
 */
public interface CouponLine {
    /** The coupon's code. */
    String getName();

    /** The discount: its mode and figure. */
    NumericRule getValueRecord();

    DiscountMode getKind();

    void setKind(DiscountMode kind);

    /** Percent of a rate coupon. */
    int getPercent();

    /** Priority of the rule that issued the coupon; a lower number wins. */
    int getPriority();

    void setPriority(int priority);

    /** Code that carries the coupon's value (its last digits before the check digit). */
    String getValueCode();

    /** Group of the rule that issued the coupon; null when the coupon names none. */
    Integer getGroupId();

    // Callers name the code, the discount, the percent and the group in other ways; they read the
    // members above.

    default String getCode() {
        return getName();
    }

    default NumericRule getDiscount() {
        return getValueRecord();
    }

    default NumericRule getCouponData() {
        return getValueRecord();
    }

    default int getAmount() {
        return getPercent();
    }

    default DiscountMode getMode() {
        return getKind();
    }

    default Integer getSourceId() {
        return getGroupId();
    }
}
