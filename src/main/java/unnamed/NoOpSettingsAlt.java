/*
 * Implements Shift with fixed answers and no outer reference: confirmation, privilege and final
 * checks return true, drawer and report requests return false, and messages are discarded.
 * getPaymentSection returns a new NoOpSettingsAltResult on every call.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.Shift;

class NoOpSettingsAlt implements Shift {

	@Override
	public void showMessage(String message) {
	}

	@Override
	public PaymentSection getPaymentSection() {
		return new NoOpSettingsAltResult(this);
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
