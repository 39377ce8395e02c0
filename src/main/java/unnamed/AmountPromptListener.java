/*
 * Callback handed to CouponDialog's payment-amount prompt; accepting a number does nothing, since
 * the prompt itself returns the value.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class AmountPromptListener implements NumberAcceptCallback {
	final CouponDialog owner;

	AmountPromptListener(CouponDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onNumberAccept(INumber value, String id) {
	}
}
