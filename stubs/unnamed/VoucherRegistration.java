/*
 * Stand-in for the prepaid voucher service ("bonowanie") that registers a sold prepaid code with
 * its provider, which cannot be had here. It reaches no provider: every registration is refused.
 */
package unnamed;

class VoucherRegistration {

	private static final String REFUSED = "Serwis bonowania jest niedostępny.";

	/** Registers the sold prepaid code with the provider; always refused here. */
	void register(String barcode) {
		throw new UnsupportedOperationException(REFUSED);
	}
}
