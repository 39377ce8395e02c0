package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.Shift;

/**
 * Shift with fixed answers: enabled, visible and started, never manual, locked or cancelled; reset
 * and setMessage do nothing.
 */
public class DefaultMainOptions implements Shift {
	

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public PaymentSection createPaymentSection() {
		// Each call returns a new, empty section bound to this instance.
		return new DefaultMainState(this);
	}

	@Override
	public boolean isManual() {
		return false;
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public void reset() {
	}

	@Override
	public void setMessage(String message) {
	}

	@Override
	public boolean isStarted() {
		return true;
	}
	
	@Override
	public boolean isCancelled() {
		return false;
	}
	
}
