/*
 * Payment section for DefaultMainOptions that is hidden and disabled and has no totals; it keeps a
 * reference to its owner but never reads it.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;

class DefaultMainState implements PaymentSection {

	final DefaultMainOptions owner;
	
	DefaultMainState(DefaultMainOptions owner) {
		this.owner =
			owner;
	}
	
	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public SaleTotals[] getTotals() {
		return new SaleTotals[] { };
	}
	
	@Override
	public boolean isEnabled() {
		return false;
	}

}
