/*
 * A payment section that is always disabled and hidden; getTotals returns a new zero-length array
 * on every call.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;

class NoOpSettingsAltResult implements PaymentSection {

	final private NoOpSettingsAlt outer;

	NoOpSettingsAltResult(NoOpSettingsAlt outer) {
		this.outer = outer;
	}

	@Override
	public SaleTotals[] getTotals() {
		return new SaleTotals[0];
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

}
