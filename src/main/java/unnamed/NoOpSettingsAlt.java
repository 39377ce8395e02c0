package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.Shift;

/**
 * Shift that always passes its checks. Unlike NoOpSettings, it holds no controller reference.
 */
class NoOpSettingsAlt implements Shift {

	@Override
	public void setMessage(String message) {
	}

	/**
	 * Each call returns a new empty, hidden and optional payment section.
	 */
	@Override
	public PaymentSection getPaymentSection() {
		return new NoOpSettingsAltResult(this);
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public boolean isBlocked() {
		return false;
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public void reset() {
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public boolean isModified() {
		return false;
	}

}
