package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.Shift;

/**
 * Shift policy for the cashier screen that allows opening, closing and cashier change, requires a
 * cashier, and requires neither a report nor a drawer count.
 */
final class CashierShiftListener implements  Shift {
	private final CashierScreen	mScreen;

	public CashierShiftListener(final CashierScreen screen) throws LogoutException{
		mScreen = screen;
	}

	@Override public boolean canOpenShift() {
		return true;
	}

	@Override public boolean canCloseShift() {
		return true;
	}

	@Override public boolean canChangeCashier() {
		return true;
	}

	@Override public boolean isCashierRequired() {
		return true;
	}

	@Override public boolean isReportRequired() {
		return false;
	}

	@Override public void onShiftClosed() {
		// Shown with an empty title; the body text is split over two lines by the newline.
		mScreen.showMessage("", "Zmiana kasjera\nzostała zamknięta");
	}

	@Override public void onShiftInfo(String s) {
		mScreen.showInfo("", s);
	}

	@Override public boolean isDrawerCountRequired() {
		return false;
	}

	/**
	 * Each call returns a new handler, and that handler reports the payment section as neither
	 * enabled nor required.
	 */
	@Override public PaymentSection getPaymentSection() {
		return new EmptyShiftHandler(this);
	}
}
