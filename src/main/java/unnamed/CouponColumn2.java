/*
 * Column identifiers that CouponTablePanel picks from to configure a coupon table.
 */
package unnamed;

enum CouponColumn2 {
	CODE, DISCOUNT, VALUE, VALUE_PERCENT
}
