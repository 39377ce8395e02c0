/*
 * Static factories for the coupon payment service, its configuration descriptor, coupon items and
 * payment records.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.utilities.numbers.INumber;

public class PaymentFactory2 {

	public static CouponService createService() {
		return new PclCouponsPaymentService();
	}

	public static IConfigurableDevice createConfigDevice() {
		return new PclCouponsConfig();
	}

	public static CouponItem createItem(String code, String name, INumber amount, INumber balance, String description) {
		return new CouponItem(code, name, amount, balance, description);
	}

	/**
	 * Copies the voucher's code, amount and both validity dates, and uses its rule's name as the
	 * label; getRule() must not return null.
	 */
	public static PriceLine createRecord(Voucher voucher) {
		return new PaymentRecord(voucher.getCode(), voucher.getAmount(), voucher.getValidFrom(), voucher.getValidTo(), voucher.getRule().getName());
	}

}
