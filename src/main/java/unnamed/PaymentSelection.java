package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * The outcome of the voucher payment dialog: the amount to register, the amount entered before the
 * overpayment check, the chosen tender's name and code, and whether the tender is a coupon.
 */
class PaymentSelection {
	final private PosBcHandler outer;
	final INumber amount;
	final INumber actualPayment;
	final String tenderName;
	final String tenderCode;
	final boolean couponTender;

	PaymentSelection(PosBcHandler outer, INumber amount, INumber actualPayment, String tenderName, String tenderCode, boolean couponTender) {
		this.outer = outer;
		this.amount = amount;
		this.actualPayment = actualPayment;
		this.tenderName = tenderName;
		this.tenderCode = tenderCode;
		this.couponTender = couponTender;
	}
}
