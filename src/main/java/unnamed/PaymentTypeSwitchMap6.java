/*
 * Maps PaymentFormType constants by ordinal to small switch labels: MONEY_TRANSFER to 1, OTHER to
 * 2, and every other constant to 0. A constant missing at run time raises NoSuchFieldError, which
 * is caught, and its slot stays 0.
 */
package unnamed;

class PaymentTypeSwitchMap6 {

	static final int[] paymentKindMap = new int[PaymentFormType.values().length];

	static {
		try {
			paymentKindMap[PaymentFormType.MONEY_TRANSFER.ordinal()] = 1;
		} catch (final NoSuchFieldError ex) {

		}
		try {
			paymentKindMap[PaymentFormType.OTHER.ordinal()] = 2;
		} catch (final NoSuchFieldError ex) {

		}
	}
}
