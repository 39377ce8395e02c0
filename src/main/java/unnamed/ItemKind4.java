package unnamed;

/**
 * Coupon kinds of a coupon payment: a gift coupon, a value coupon and any other coupon.
 * CouponsFactory.getPaymentTypeCode maps them to the stored payment type codes 1, 2 and 9999.
 */
public enum ItemKind4 {
	cpGift, cpValue, cpOther
}
