package unnamed;

/**
 * The outcome for one coupon: the coupon line, whether it was applied, and its description (the
 * reason when it was not applied).
 */
public interface CouponInfo {

	CouponLine getDiscount();

	boolean isApplied();

	String getDescription();

	// Callers read the line, the state and the reason under other names as well.

	default CouponLine getLine() {
		return getDiscount();
	}

	default CouponLine getCouponLine() {
		return getDiscount();
	}

	default boolean isSelected() {
		return isApplied();
	}

	default boolean isAccepted() {
		return isApplied();
	}

	default String getErrorMessage() {
		return getDescription();
	}
}
