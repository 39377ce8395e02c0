/*
 * Answers the Shift callbacks used when a cashier's shift is closed. It asks the user to confirm,
 * checks the close privilege, and checks whether frozen receipts block the close. It picks the
 * payment section to count or preset, and decides whether the daily report is printed or shown.
 * Most answers come from ApplicationContext settings and the session manager. The owner frame
 * supplies every dialog and message.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;
import pl.com.galnolix.pcpos7.application.main.Shift;
import pl.com.galnolix.pcpos7.application.main.ValueSourceMode;

class CashierShiftCloseHandler implements Shift {

	final String message;
	/**
	 * When false, hasPrivileges skips every check and allows the close.
	 */
	final boolean askConfirmation;

	final MainAppFrame owner;

	CashierShiftCloseHandler(MainAppFrame owner, String message,
			boolean askConfirmation) {
		this.owner = owner;
		this.message = message;
		this.askConfirmation = askConfirmation;

	}

	@Override
	public boolean confirm() {
		// An empty message falls back to the translated default question. message must not be
		// null, because length() is called on it.
		String msg = message.length() > 0 ? message : Translations.getInstance().getString("TMainAppFrame.Czy_chcesz_zamknac_i_rozliczyc_zmiane_kasjera");
		// Only YES confirms the close. Any other option counts as a refusal.
		return owner.createDialog("", msg) == YesNoOption.YES;
	}

	@Override
	public PaymentSection getPaymentSection() {
		boolean withCount = ApplicationContext.getSettings().isCashCountEnabled();

		// Outside cash-drawer mode a ShiftPreset is built with the cash-count flag. If that
		// throws, the error is shown and a ShiftPreset built without the flag is returned, so a
		// payment section is still returned.
		if (!ApplicationContext.getSettings().isCashDrawerMode()) {
			try {
				return new ShiftPreset(owner, withCount);
			} catch (Exception ex) {
				owner.showInfo("Błąd odczytu informacji o stanie kasy",
						ex.getMessage());
				ex.printStackTrace();
				return new ShiftPreset(owner);
			}
		} else {
			// In cash-drawer mode the currency dialog covers only cash in each currency. The scope
			// widens to ALL when automatic shift clearing uses cashier values.
			CurrencyScope scope = CurrencyScope.ALL_CURRENCIES_ONLY_CASH;

			if (MainApplication.getSessionManager().getAutoShiftClearing() == ValueSourceMode.WITH_CASHIER_VALUES) {
				scope = CurrencyScope.ALL;
			}
			return ApplicationContext
					.getInstance()
					.createCurrencyDialog(owner, scope,
							MainApplication.getSessionManager()
									.isShiftClearingWindowCloseAllowed(),
							ApplicationContext.getSettings().isCashCountEnabled());
		}
	}

	@Override
	public boolean isReportViewRequested() {
		return ApplicationContext.getSettings().isShiftCheckEnabled();
	}

	@Override
	public boolean hasPrivileges() {

		if (!askConfirmation) {
			return true;
		}

		boolean result = true;

		// The initial true is overwritten, so result is exactly the outcome of the close-privilege
		// check.
		result = owner.checkPrivilege(PrivilegeController2.cashierShiftClose, Translations.getInstance().getString("TMainAppFrame.Zamkniecie_zmiany_kasjera"));

		// Despite its name, true here means the close may go ahead. It turns false only when the
		// operator has items with stock and the frozen-receipt privilege is refused.
		boolean openBillsExists = true;
		try {
			Operator2 o = MainApplication.getCoreService().getSession()
					.getOperator();
			if (owner.hasItemsWithStock(o)) {
				AvailabilityStatus state = MainApplication
						.getSessionHolder()
						.getAvailability(
								PrivilegeController.cashierShiftCloseWithFrozenReceipt);

				boolean res = true;

				// AVAILABLE allows the close, AUTORIZATION asks for an authorized privilege check,
				// and UNAAVAILABLEE refuses. Any other state leaves res true.
				switch (state) {
				case AVAILABLE:
					res = true;
					break;
				case AUTORIZATION:
					res = owner.checkPrivilege(
							PrivilegeController.cashierShiftCloseWithFrozenReceipt,
							Translations.getInstance().getString("TMainAppFrame.Zamkniecie_zmiany_kasjera"));
					break;
				case UNAAVAILABLEE:
					res = false;
					break;
				default:
					break;
				}

				if (!res) {
					openBillsExists = false;
					owner.showWarning(Translations.getInstance().getString("TMainAppFrame.Zamkniecie_zmiany_kasjera"),
							Translations.getInstance().getString("TMainAppFrame.Istnieja_otwarte_rachunki_Zamknij_je_i_spobuj_ponowonie"));
				}
			}
		} catch (Exception ex) {
			// A failure while reading the operator or the availability is only printed.
			// openBillsExists then keeps its last value, so the exception alone does not block the
			// close.
			ex.printStackTrace();
		}

		// jeśli są otwarte rachunki to nie zamykaj
		result = result && openBillsExists;

		return result;
	}

	@Override
	public void onReportNotPrinted() {
		owner.showMessage(
				"",
				Translations.getInstance().getString("TMainAppFrame.Zmiana_kasjera_zostala_poprawnie_zamknieta"));
	}

	@Override
	public boolean isDrawerOpening() {
		// The drawer opens exactly when login is required by the settings.
		return ApplicationContext.getSettings().isLoginRequired();
	}

	@Override
	public void showMessage(String message) {
		owner.showInfo(
				Translations.getInstance().getString("TMainAppFrame.Ostrzezenie"),
				message);
	}

	@Override
	public boolean isFinal() {
		return true;
	}

	@Override
	public boolean isReportPrintRequested() {
		// The setting is compared case-insensitively: "Y" gives mode 1 (ask first),
		// "YES_WITHOUT_ASK" gives mode 2 (print without asking), and any other value gives 0. A
		// null setting would throw.
		String strMode = ApplicationContext.getSettings().getDailyReportMode();
		// 1 - drukuj po potwierdzeniu, 2 - drukuj bez pytania, 0 - nie drukuj

		int mode = -1;
		if (strMode.equalsIgnoreCase("Y")) {
			mode = 1;
		} else if (strMode.equalsIgnoreCase("YES_WITHOUT_ASK")) {
			mode = 2;
		} else {
			mode = 0;
		}

		if (mode > 0) {
			// A printing mode is cancelled when today's day-of-week number is below the configured
			// minimum. For example, with a minimum of 3 and a day value of 2, mode becomes 0 and
			// nothing is printed.
			if (DateFactory.now().getDayOfWeek() < ApplicationContext.getSettings()
					.getDailyReportMinDays()) {
				mode = 0;
			}
		}

		// drukuj
		if (mode == 1) {
			// Only mode 1 asks. Any answer other than YES cancels the print, while mode 2 stays
			// and prints.
			if (MainApplication
					.askConfirmation(
							Translations.getInstance().getString("TMainAppFrame.Pytanie"),
							Translations.getInstance().getString("TMainAppFrame.Czy_na_pewno_chcesz_wykonac_raport_dobowy_fiskalny")) != YesNoOption.YES) {
				mode = 0;
			}
		}

		return mode != 0;
	}

}
