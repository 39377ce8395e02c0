package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.Shift;

/**
 * Shift with fixed answers: enabled, visible and started, never manual, locked or cancelled; onReportNotPrinted
 * and showMessage do nothing.
 */
public class DefaultMainOptions implements Shift {
	

	@Override
	public boolean hasPrivileges() {
		return true;
	}

	@Override
	public PaymentSection getPaymentSection() {
		// Each call returns a new, empty section bound to this instance.
		return new DefaultMainState(this);
	}

	@Override
	public boolean isDrawerOpening() {
		return false;
	}

	@Override
	public boolean isReportPrintRequested() {
		return false;
	}

	@Override
	public boolean isReportViewRequested() {
		return true;
	}

	@Override
	public void onReportNotPrinted() {
	}

	@Override
	public void showMessage(String message) {
	}

	@Override
	public boolean confirm() {
		return true;
	}
	
	@Override
	public boolean isFinal() {
		return false;
	}
	
}
