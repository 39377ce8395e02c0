/*
 * Implements Shift with fixed answers: confirmation, privilege and final checks return true,
 * drawer and report requests return false, and messages are discarded. Each getPaymentSection call
 * builds a new NoOpSettingsResult that has no totals and is neither enabled nor visible.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.Shift;

class NoOpSettings implements Shift {

	final private SalesController outer;

	/**
	 * Declares LogoutException although the body cannot throw it, so callers must still catch or
	 * declare it.
	 */
	NoOpSettings(SalesController outer) throws LogoutException {
		this.outer = outer;
	}

	@Override
	public void showMessage(String message) {
	}

	@Override
	public PaymentSection getPaymentSection() {
		return new NoOpSettingsResult(this);
	}

	@Override
	public boolean confirm() {
		return true;
	}

	@Override
	public boolean isDrawerOpening() {
		return false;
	}

	@Override
	public boolean isReportViewRequested() {
		return false;
	}

	@Override
	public void onReportNotPrinted() {
	}

	@Override
	public boolean hasPrivileges() {
		return true;
	}

	@Override
	public boolean isFinal() {
		return true;
	}

	@Override
	public boolean isReportPrintRequested() {
		return false;
	}

}
