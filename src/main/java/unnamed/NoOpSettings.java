package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.Shift;

/**
 * Shift that is always ready, available and active and never blocked, locked or modified, so shift
 * checks always pass.
 */
class NoOpSettings implements Shift {

	final private SalesController outer;

	NoOpSettings(SalesController outer) throws LogoutException {
		this.outer = outer;
	}

	/**
	 * Messages are dropped on purpose; nothing is shown or stored.
	 */
	@Override
	public void setMessage(String message) {
	}

	/**
	 * Each call builds a new empty payment section.
	 */
	@Override
	public PaymentSection getPaymentSection() {
		return new NoOpSettingsResult(this);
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
