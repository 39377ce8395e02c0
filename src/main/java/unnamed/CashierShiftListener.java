/*
 * Shift-closing callbacks for a cashier screen with fixed answers. The close is final and
 * privileged and is confirmed without asking. No report is viewed or printed, and the drawer stays
 * shut. Messages go to the wrapped screen.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.Shift;

final class CashierShiftListener implements  Shift {
	private final CashierScreen	mScreen;

	public CashierShiftListener(final CashierScreen screen) throws LogoutException{
		mScreen = screen;
	}

	@Override public boolean isFinal() {
		return true;
	}

	@Override public boolean hasPrivileges() {
		return true;
	}

	@Override public boolean confirm() {
		return true;
	}

	@Override public boolean isReportViewRequested() {
		return false;
	}

	@Override public boolean isReportPrintRequested() {
		return false;
	}

	@Override public void onReportNotPrinted() {
		// Shows a fixed two-line notice with an empty title through the screen's message dialog,
		// not its info dialog.
		mScreen.showMessage("", "Zmiana kasjera\nzostała zamknięta");
	}

	@Override public void showMessage(String s) {
		mScreen.showInfo("", s);
	}

	@Override public boolean isDrawerOpening() {
		return false;
	}

	@Override public PaymentSection getPaymentSection() {
		// Each call builds a new section that is disabled, invisible and has no totals.
		return new EmptyShiftHandler(this);
	}
}
