/*
 * Connects a self-checkout lane to the POS core. The constructor reads the lane settings once, and
 * update() then builds the dialog engine, the translations and the non-trade calendar. The lane's
 * callbacks then drive the shared SalePayments session. getMenuItems opens a receipt, the private
 * addItem fills it as scans arrive through filterItems, and the line methods edit or void entries
 * by their 1-based number. askQuestion takes tenders and closeReceipt prints the receipt and
 * resets the session. Several lane-facing methods catch their own exceptions and return null on
 * success or a localized message on failure. The dialogs field is null until update() runs, so the
 * dialog-based methods need update() to have been called first.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JPanel;

import lombok.SneakyThrows;
import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MainWindow;
import pl.com.galnolix.pcpos7.application.main.Panel2;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;
import pl.com.galnolix.pcpos7.application.main.ReminderListener;
import pl.com.galnolix.pcpos7.application.main.SalesReport;
import pl.com.galnolix.pcpos7.application.main.StartupReason;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

final class NcrPosHandler implements PosService, ConnectListener, MainWindow {

	/**
	 * Child logger of the application logger. Most failures caught in this class are written here
	 * instead of being rethrown.
	 */
	final Logger2 log;
	private final SectionParams settings;
	/**
	 * Lane dialog engine. It stays null until update() creates it through TransactionFactory;
	 * while it is null, showError and showInfo log instead of showing anything.
	 */
	private PosNcrEngine dialogs = null;
	/**
	 * Receipt state shared by all sale and tender methods. Its transaction, currentLine and lines
	 * fields are read directly here, and reset() is called after a receipt is closed or cancelled,
	 * or fails to open.
	 */
	final SalePayments session;
	private Translations resources;
	/**
	 * Created in update(). getMenuItems asks it whether a non-trade period is in force before
	 * demanding a customer card.
	 */
	private NonTradeCalendar nontrade;
	/**
	 * Passed to shouldGenerate when deciding whether to regenerate the pick-up list. Nothing in
	 * this class updates it after construction.
	 */
	GregorianCalendar calendar = new GregorianCalendar();
	private String ipServerAddress;
	/**
	 * Held in milliseconds; the setting is read in seconds and multiplied by 1000.
	 */
	private int heartBeatTimeoutMs;
	/**
	 * Divider handed to the dialog engine and to each ItemInfoProvider built for a scan; the
	 * default is 1000.
	 */
	private int scaleWeightDivider;
	private String laneName;
	private String couponMask;
	/**
	 * Masks from LoyaltyCardMask split on semicolons; matchesCustomerCardMask compares each one
	 * with a scanned code.
	 */
	private String[] loyaltyCardMasks;
	/**
	 * Masks from LoyaltyCouponMask split on semicolons; matchesCouponMask uses the same prefix
	 * rule as the card masks.
	 */
	private String[] loyaltyCouponMasks;
	String pickUpListMask;
	String pickUpListXmlDir;
	String pickUpListPicturesDir;
	String pickUpListLang;
	/**
	 * When false, startPickUpListGeneration returns at once, so no pick-up list is generated, not
	 * even at start-up.
	 */
	private boolean pickUpListEnabled;
	private String cashierLanguage;
	/**
	 * Barcode sold with the entered bag count at PreTenderState. The default empty value turns
	 * that question off.
	 */
	private String packageBarcode;
	private boolean hideHelp;
	private String i18nDir;
	private String nontradeDir;
	private boolean nontradeMode;
	private String soundLoyaltyCard;
	private String soundEnterQuantity;
	/**
	 * A scanned code equal to any entry here is treated as returnable in addItem.
	 */
	private String[] returnCodes;
	/**
	 * Controls whether addItem sets the amount code on every product or only until a customer card
	 * is registered.
	 */
	private boolean verifyAgeWhenLoyaltyCard;
	/**
	 * Note text put on items that come from a QR code; it replaces any note taken from the
	 * product's digit.
	 */
	private String requiresSecurityBaggingQrCodes;
	private boolean newUi;

	/**
	 * Reads every setting with a default, registers this handler with the database and starts a
	 * pick-up list generation at once. That last step is skipped when the PickUpList setting is
	 * false.
	 */
	NcrPosHandler(SectionParams settings) {
		this.log = LoggerFactory.createChildLogger("NCR", MainApplication.getLogger());
		this.settings = settings;
		this.session = new SalePayments();

		// wczytaj parametry konfiguracyjne
		this.ipServerAddress = this.settings.getStringOr("IPServerAddress", "127.0.0.1");
		// For example, a HeartBeatTimeout of 30 becomes 30000 ms, and the default 0 stays 0.
		this.heartBeatTimeoutMs = this.settings.getIntOr("HeartBeatTimeout", 0) * 1000;
		this.laneName = this.settings.getStringOr("LaneName", "LN101");
		this.scaleWeightDivider = this.settings.getIntOr("ScaleWeightDivider", 1000);
		this.couponMask = this.settings.getStringOr("CouponMask", "");
		this.pickUpListEnabled = this.settings.getBooleanOr("PickUpList", true);
		this.pickUpListMask = this.settings.getStringOr("PickUpListMask", "");
		this.pickUpListXmlDir = this.settings.getStringOr("PickUpListXmlDir", "C:\\scot\\config\\");
		this.pickUpListPicturesDir = this.settings.getStringOr("PickUpListPicturesDir", "C:\\scot\\image\\PickList\\");
		this.pickUpListLang = this.settings.getStringOr("PickUpListLang", "0415;UK;0407;040C;0410");
		this.packageBarcode = this.settings.getStringOr("PackageBarcode", "");
		this.cashierLanguage = this.settings.getStringOr("CashierLanguage", "0415");
		this.hideHelp = this.settings.getBooleanOr("HideHelp", false);
		this.i18nDir = this.settings.getStringOr("i18nDir", "C:\\scot\\config\\");
		this.nontradeDir = this.settings.getStringOr("NontradeDir", "C:\\scot\\config\\");
		this.nontradeMode = this.settings.getBooleanOr("NontradeMode", false);
		// Each list setting is split on semicolons, so "A;B" gives two codes.
		this.returnCodes = StringUtils
				.split(this.settings.getStringOr("ReturnCodesList", ""), ";");
		this.soundLoyaltyCard = settings.getStringOr("SoundLoyaltyCard", "");
		this.soundEnterQuantity = settings.getStringOr("SoundEnterQuantity", "");
		this.loyaltyCardMasks = StringUtils
				.split(this.settings.getStringOr("LoyaltyCardMask", ""), ";");
		this.loyaltyCouponMasks = StringUtils
				.split(this.settings.getStringOr("LoyaltyCouponMask", ""), ";");
		this.verifyAgeWhenLoyaltyCard = this.settings.getBooleanOr("VerifyAgeWhenLoyaltyCard", true);
		this.requiresSecurityBaggingQrCodes = settings.getStringOr("RequiresSecurityBaggingQRCodes", "2");
		this.newUi = this.settings.getBooleanOr("NewUI", true);
		// Paired with removeFilter in dispose(); both calls must stay in place together.
		MainApplication.getDatabase().addFilter(this);
		// Passing true skips the schedule check, so start-up always starts a generator when
		// pick-up lists are enabled.
		startPickUpListGeneration(true);
	}

	/**
	 * The lane has no Swing panels. Every requested panel becomes a callback built on a
	 * LoggerProgressListener over this class's logger, and the title, icon and flags are ignored.
	 */
	@Override
	public EventQueueCallback createPanel(String title, int icon, boolean cardSlot, boolean signature, boolean suspend, boolean dueAmount) {
		return new EventQueueCallback(new LoggerProgressListener(log), 0L, true, 0);
	}

	@Override
	public EventQueueCallback createPanelWithHandler(String title, int icon, boolean showOk, boolean cardSlot, boolean suspend, boolean dueAmount, KeyboardButton callback) {
		return new EventQueueCallback(new LoggerProgressListener(log), 0L, true, 0);
	}

	/**
	 * Each message variant maps to a lane menu with a single OK button; caption and text are
	 * passed on as given.
	 */
	@Override
	public void showMessage(String caption, String text) {
		dialogs.showButtonMenu(caption, text, false, new String[]{"OK"}, null);
	}

	/**
	 * Only the prompt and details reach the lane; the title and playSound are dropped. The answer
	 * comes straight from showConfirmation.
	 */
	@Override
	public boolean askConfirmation(String title, String prompt, String details, boolean playSound) {
		return dialogs.showConfirmation(prompt, details, false, true, (CancelChecker) null);
	}

	@Override
	public void showWarning(String caption, String text) {
		dialogs.showButtonMenu(caption, text, false, new String[]{"OK"}, null);
	}

	/**
	 * Before update() has built the dialog engine there is nowhere to show the error, so it is
	 * logged as SEVERE together with the exception text.
	 */
	@Override
	public void showError(String caption, String text, Exception endResult) {
		if (dialogs != null) {
			dialogs.showButtonMenu(caption, text, false, new String[]{"OK"}, null);
		} else {
			this.log.log(Level.SEVERE, "Wystapił błąd przed zainicjowaniem interfejsu: " + caption + " " + text + " " + endResult.toString());
		}
	}

	/**
	 * The items are not shown; only the caption and text appear, with an OK button.
	 */
	@Override
	public void showList(String caption, String text, List items) {
		dialogs.showButtonMenu(caption, text, false, new String[]{"OK"}, null);
	}

	@Override
	public void showInfo(String caption, String message) {
		if (dialogs != null) {
			dialogs.showButtonMenu(caption, message, false, new String[]{"OK"}, null);
		} else {
			this.log.log(Level.SEVERE, "Wystapił błąd przed zainicjowaniem interfejsu: " + caption + " " + message);
		}
	}

	@Override
	public void showKeyboardDialog(IconProvider action, Key2 key, String caption, String text, String yesText, String noText) {
	}

	/**
	 * Delegates to createKeyboardDialog with no key, which maps the lane's confirmation to YES or
	 * NO.
	 */
	@Override
	public YesNoOption createDialog(String title, String text) {
		return createKeyboardDialog(title, text, (Key2) null);
	}

	/**
	 * requireCodes is forwarded as the third showConfirmation argument; the other confirmation
	 * wrappers here pass false in that place.
	 */
	public YesNoOption askYesNoFlag(String title, String yesText, boolean requireCodes) {
		if (this.dialogs.showConfirmation(title, yesText, requireCodes, true, (CancelChecker) null)) {
			return YesNoOption.YES;
		} else {
			return YesNoOption.NO;
		}
	}

	@Override
	public YesNoOption createKeyboardDialog(String title, String yesText, Key2 key) {
		if (this.dialogs.showConfirmation(title, yesText, false, true, (CancelChecker) null)) {
			return YesNoOption.YES;
		} else {
			return YesNoOption.NO;
		}
	}

	/**
	 * The icon actions and button texts are ignored; only the title and text reach the lane's
	 * confirmation.
	 */
	@Override
	public YesNoOption createLinkedDialog(String title, String text, IconProvider yesAction, String yesText, String noText, IconProvider noAction) {
		if (this.dialogs.showConfirmation(title, text, false, true, (CancelChecker) null)) {
			return YesNoOption.YES;
		} else {
			return YesNoOption.NO;
		}
	}

	@Override
	public YesNoOption createKeyboardLinkedDialog(String title, String text, Key2 key, IconProvider action, String buttonText) {
		if (this.dialogs.showConfirmation(title, text, false, true, (CancelChecker) null)) {
			return YesNoOption.YES;
		} else {
			return YesNoOption.NO;
		}
	}

	@Override
	public void addPanel(String name, JPanel panel) {
	}

	/**
	 * Zero size, since this window draws nothing in Swing.
	 */
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(0, 0);
	}

	/**
	 * Database and connection notifications from here down to onError are accepted and ignored.
	 */
	@Override
	public void onDbTypeChanged(DatabaseMode source) {
	}

	@Override
	public void onDbWriteModeChanged(ListenerB eventType) {
	}

	@Override
	public void onItemAdded(DatabaseEvent evt) {
	}

	@Override
	public void onItemRemoved(DatabaseEvent evt) {
	}

	@Override
	public void onDbStateChanged(ListenerD eventType, Exception caught) {
	}

	@Override
	public void onError(Exception e) {
	}

	/**
	 * Each call returns a new DummyDeviceListener bound to this handler, so two calls never return
	 * the same object.
	 */
	@Override
	public PosSession3 getSession() {
		return new DummyDeviceListener(this);
	}

	/**
	 * searchItem casts this result to BufferLoader to pass in credentials and read the login
	 * error, so getInstance must return a BufferLoader.
	 */
	@Override
	public Panel2 getPanel() {
		return BufferLoader.getInstance(this);
	}

	/**
	 * Initialisation order matters. The core service comes first, then the dialog engine that the
	 * dialog methods need, and then the translations and the non-trade calendar that getMenuItems
	 * uses when opening a receipt.
	 */
	@Override
	public void update() throws PosOperationException {
		// krótka pauza przed inicjalizacją
		StringUtils.sleep(2000);

		MainApplication.getCoreService().init();

		// Builds the lane connection from the address, heartbeat, lane name, scale divider,
		// cashier language and display flags read in the constructor. From this point on, dialogs
		// is non-null.
		this.dialogs = TransactionFactory.create(this.log, this, this.ipServerAddress, this.heartBeatTimeoutMs, this.laneName, this.scaleWeightDivider, this.cashierLanguage, this.hideHelp, this.newUi);
		resources = new Translations(this.i18nDir);
		nontrade = new NonTradeCalendar(this.log, this.nontradeDir, this.nontradeMode);
		nontrade.logNonTradeDays();

	}

	/**
	 * Undoes the addFilter call made in the constructor; nothing else is released here.
	 */
	@Override
	public void dispose() {
		MainApplication.getDatabase().removeFilter(this);
	}

	/**
	 * Single-argument messages are dropped; only the two-argument form reaches the lane.
	 */
	@Override
	public void showMessage(String text) {
	}

	/**
	 * Runs the daily fiscal report. It asks for confirmation, checks that the printer is ready,
	 * opens the connection, asks whether the report printed correctly, closes the connection and
	 * records the report under the logged-in operator's code. The automatic and askUser flags are
	 * not read.
	 */
	@Override
	public void setStatus(boolean automatic, boolean askUser) {
		try {
			YesNoOption answer = YesNoOption.YES;

			ConnectionControl connection = ReceiptRefundFactory.createOperation(MainApplication.getCardPrinter());

			// Printing is only attempted after the user confirms. A "not ready" printer ends it
			// after showing the message.
			answer = createDialog(MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Pytanie"), MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Czy_na_pewno_chcesz_wykonac_raport_dobowy_fiskalny?"));

			if (answer == YesNoOption.YES) {

				// A printer that is not ready ends the method here after the message, so neither
				// open nor the recording below runs.
				if (!connection.isReady()) {
					showMessage(MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Blad_wydruku"), MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Liczniki_sprzedazy_na_drukarce_sa_zerowe._Nie_mozna_wykonac_raportu_dobowego"));
					return;
				}

				// If open leaves the connection unconnected, the second question is skipped, but
				// close and the recording below still run.
				connection.open();
				if (connection.isConnected()) {
					answer = YesNoOption.YES;

					answer = createDialog(MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Raport_dobowy"), MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Czy_raport_dobowy_zostal_poprawnie_wydrukowany?"));

					// A NO answer only shows a message; the recording below still follows.
					if (answer == YesNoOption.NO) {
						showMessage(MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Blad_wydruku"), MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Liczniki_sprzedazy_po_raporcie_nie_sa_zerowe._Nie_mozna_wykonac_raportu_dobowego"));
					}
				}
				connection.close();

				// Any PosOperationException here, such as one from getSession when no cashier is
				// logged in, is swallowed and the recording is skipped.
				try {
					MainApplication.getCashierEventSource().dailyFiscalReport(MainApplication.getCoreService().getSession().getOperator().getCode());
				} catch (PosOperationException nouserException) {
				}
			}

		} catch (FiscalReportException e) {
			showInfo(MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Blad_wydruku"), e.toString());
		}
	}

	@Override
	public void refresh() {
	}

	/**
	 * Builds a SalesReport from the document found for the current operator's station and passes
	 * it to the card printer's removePayment. If the shift status is neither open nor closed, only
	 * a message is shown.
	 */
	public void printCashStatusReport() {
		// If the core has no session, this logs the cashier in again from the stored credentials
		// so that getOperatorId below can succeed.
		ensureCashierLoggedIn();
		try {
			Value2 cashierNo = MainApplication.getCoreService().getSession().getSettings().getOperatorId();
			PosDataService ps = MainApplication.getDatabase().getCustomers();

			// findPrice is called twice with the operator id. The report goes ahead only when the
			// result is SHIFT_STATUS_CLOSED or SHIFT_STATUS_OPEN.
			if ((ps.findPrice(cashierNo) != ShiftStatus.SHIFT_STATUS_CLOSED) && (ps.findPrice(cashierNo) != ShiftStatus.SHIFT_STATUS_OPEN)) {
				showInfo(MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Blad_wydruku"), MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Brak_danych_o_zalogowanym_kasjerze"));
				return;
			}

			// The station resolved from the operator id selects the document; the second argument
			// is null.
			SaleDocument2 document = ps.findDocument(ps.resolveStation(cashierNo), null);

			SalesReport sr = new SalesReport(document);

			MainApplication.getCardPrinter().removePayment(sr);
		} catch (Exception e) {
			// Any failure, including a missing operator, is shown with the exception text instead
			// of being thrown.
			showInfo(MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Blad_wydruku"), e.toString());
		}

	}

	/**
	 * Same steps as printCashStatusReport, but the report goes to addPayment instead of
	 * removePayment. closeShift runs it before logging out.
	 */
	public void printCustomReport() {
		ensureCashierLoggedIn();
		try {
			Value2 cashierNo = MainApplication.getCoreService().getSession().getSettings().getOperatorId();
			PosDataService ps = MainApplication.getDatabase().getCustomers();

			if ((ps.findPrice(cashierNo) != ShiftStatus.SHIFT_STATUS_CLOSED) && (ps.findPrice(cashierNo) != ShiftStatus.SHIFT_STATUS_OPEN)) {
				showInfo(MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Blad_wydruku"), MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Brak_danych_o_zalogowanym_kasjerze"));
				return;
			}

			SaleDocument2 document = ps.findDocument(ps.resolveStation(cashierNo), null);

			SalesReport sr = new SalesReport(document);

			MainApplication.getCardPrinter().addPayment(sr);
		} catch (Exception e) {
			showInfo(MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Blad_wydruku"), e.toString());
		}
	}

	/**
	 * Prints the custom report and then logs the cashier out. printCustomReport shows its own
	 * failures instead of throwing them, so the logout attempt follows it.
	 */
	public void closeShift() {

		printCustomReport();

		try {
			MainApplication.getCoreService().logout(new StubOptions(this), true);

		} catch (LogoutException loe) {
			this.log.log(Level.SEVERE, loe.getMessage(), loe);
			showInfo(MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Blad_wydruku"), loe.toString());
		}

	}

	/**
	 * Only a CardPrintException is caught; it is shown with the
	 * Blad_podczas_wydruku_raportu_pokwitowan text instead of the exception message.
	 */
	public void printCollectedCardReceipts() {
		// wykonanie raportu zbiorczego pokwitowań
		try {
			MainApplication.getCustomerDisplay().finishDocument(true, null);
		} catch (CardPrintException cpe) {
			showInfo(MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Blad_wydruku"), MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Blad_podczas_wydruku_raportu_pokwitowan"));
		}
	}

	/**
	 * Runs the day report on the first payment method that reports isOnline and then leaves the
	 * loop. If no method is online, nothing happens and no message is shown.
	 */
	public void printCardPaymentDaily() {
		// wykonanie raportu dobowego serwisu płatności
		try {
			PaymentMethod2[] cardReaders = MainApplication.getFuelPumpLink()
					.getPaymentMethods();
			for (PaymentMethod2 s : cardReaders) {
				if (s.isOnline()) {
					// The reader service is looked up with an empty name, so the same service is
					// used whichever method matched. Only the method's code goes into the request.
					CardReader2 cr = MainApplication.getFuelPumpLink().getService("");

					// Builds a CPD_DayReport request with zero amounts, the printer's register
					// number, no document or cashier data, the matched method's code and the
					// program title, version and licence date.
					TransactionData req = PaymentFactory.createOperation(CpdOperation.CPD_DayReport,
							true,
							TNumbersFactory.ZERO, TNumbersFactory.ZERO,
							MainApplication.getCardPrinter().getRegisterNumber(),
							0, 0, "", null,
							s.getCode(), null,
							MainApplication.getProgramTitle(), MainApplication.getVersion(),
							MainApplication.getLicenseDate());

					CardPaymentHandler cardHandler = new CardPaymentHandler(this.dialogs, cr.requiresCardData(), this.settings,
							CpdOperation.CPD_DayReport);
					TransactionHandler2 transactionHandler = cr.createHandler(cardHandler);
					transactionHandler.runTransaction(req);
					// A failed request is turned into an exception so that the catch below shows
					// it through showInfo; a successful one needs no further step.
					if (req.isSuccessful()) {

					} else {
						throw new Exception(MessageBundle5.forLanguage(dialogs.getLanguage()).
								getMessage("TUiPosNCR.Blad_podczas_wydruku_raportu_zmianowego_serwisu_platnosci"));
					}
					break;
				}
			}
		} catch (Exception e) {
			showInfo(MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Blad_wydruku"), e.toString());
		}
	}

	/**
	 * Same flow as printCardPaymentDaily, but for a CPD_LastTransaction request and with its own
	 * error text.
	 */
	public void printCardPaymentLast() {
		// wykonanie raportu ostatniej transakcji serwisu płatności
		try {
			PaymentMethod2[] cardReaders = MainApplication.getFuelPumpLink()
					.getPaymentMethods();
			for (PaymentMethod2 s : cardReaders) {
				// Here the method is chosen by isRefundable, while the day report chooses by
				// isOnline.
				if (s.isRefundable()) {
					CardReader2 cr = MainApplication.getFuelPumpLink().getService("");

					TransactionData req = PaymentFactory.createOperation(CpdOperation.CPD_LastTransaction,
							true,
							TNumbersFactory.ZERO, TNumbersFactory.ZERO,
							MainApplication.getCardPrinter().getRegisterNumber(),
							0, 0, "", null,
							s.getCode(), null,
							MainApplication.getProgramTitle(), MainApplication.getVersion(),
							MainApplication.getLicenseDate());

					CardPaymentHandler cardHandler = new CardPaymentHandler(this.dialogs, cr.requiresCardData(), this.settings,
							CpdOperation.CPD_LastTransaction);
					TransactionHandler2 transactionHandler = cr.createHandler(cardHandler);
					transactionHandler.runTransaction(req);
					if (req.isSuccessful()) {

					} else {
						throw new Exception(MessageBundle5.forLanguage(dialogs.getLanguage()).
								getMessage("TUiPosNCR.Blad_podczas_wydruku_raportu_ostatniej_transakcji"));
					}
					break;
				}
			}
		} catch (Exception e) {
			showInfo(MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Blad_wydruku"), e.toString());
		}
	}

	@Override
	public SaleRef getSale() {
		return null;
	}

	@Override
	public void setSelection(Integer value, boolean reset) {
	}

	/**
	 * Maps the role found for the credentials to a code string. It returns "1" when the role
	 * matches the cashier privilege, "2" for the supervisor privilege, and "0" when no role is
	 * found or neither matches. The cashier check comes first, so a role matching both gives "1".
	 */
	@Override
	public String login(String userId, String password) {
		Role2 role = MainApplication.getCoreService().findRole(userId, password);
		if (role == null) {
			return "0";
		} else {
			if (role.matches(PrivilegeController2.cashierPrivilege)) {
				return "1";
			}
			if (role.matches(PrivilegeController2.supervisorPrivilege)) {
				return "2";
			}
			return "0";
		}
	}

	/**
	 * Performs the core login. It hands the credentials to the BufferLoader panel, logs in through
	 * the core service and, on success, stores the encrypted user id and password in the settings
	 * for ensureCashierLoggedIn. It returns null on success, the Blad_logowania text if login
	 * throws, or the text keyed by the panel's login error.
	 */
	@Override
	public String searchItem(String userId, String password) {
		((BufferLoader) this.getPanel()).setCredentials(userId, password);

		try {
			MainApplication.getCoreService().login(StartupReason.LDC_ProgramStarting, new StubServiceProvider(this));

			try {
				// Saving the credentials is best-effort. A failure is only logged at INFO level,
				// and the login still counts as successful.
				String user = Crypto.encryptWithDefaultKey(userId);
				String pass = Crypto.encryptWithDefaultKey(password);

				this.settings.setString("LastUserId", user);
				this.settings.setString("LastPassword", pass);
			} catch (Exception ex) {
				this.log.log(Level.INFO, "Błąd zapisu danych ostatniego kasjera w pliku");
			}
		} catch (Exception e) {
			return MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Blad_logowania");
		}
		// A login that did not throw can still have failed. The panel's error code is appended to
		// "TUiPosNCR." to pick the text, so an error Foo looks up TUiPosNCR.Foo.
		String loginError = ((BufferLoader) this.getPanel()).getLoginError();
		if (loginError == null) {
			return null;
		} else {
			return MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR." + loginError);
		}
	}

	/**
	 * Returns the application version string.
	 */
	@Override
	public String getTransactionId() {
		return MainApplication.getVersion();
	}

	/**
	 * Ends the lane session: it resets the receipt state and logs the cashier out, logs either
	 * failure, and returns null in every case.
	 */
	@Override
	public String getCurrentUser() {

		try {
			this.session.reset();
		} catch (Exception e) {
			this.log.log(Level.SEVERE, e.getMessage(), e);
		}

		try {

			MainApplication.getCoreService().logout(new StubOptions(this), true);
		} catch (LogoutException loe) {
			this.log.log(Level.SEVERE, loe.getMessage(), loe);
		}

		return null;
	}

	/**
	 * Does the same reset and logout as getCurrentUser, then releases application resources and
	 * ends the JVM with status 0.
	 */
	@Override
	public void clearSession() {

		try {
			this.session.reset();
		} catch (Exception e) {
			this.log.log(Level.SEVERE, e.getMessage(), e);
		}

		try {
			MainApplication.getCoreService().logout(new StubOptions(this), true);
		} catch (LogoutException loe) {
			this.log.log(Level.SEVERE, loe.getMessage(), loe);
		}

		// Resources are released before System.exit, because nothing runs in this method after
		// exit.
		MainApplication.releaseResources();
		System.exit(0);
	}

	/**
	 * Opens a receipt if none is open and reports the outcome as a list. Success gives one
	 * selected item; failure gives one reversed item holding the error message; an already open
	 * receipt gives an empty list. During a non-trade period a customer card must be scanned right
	 * after the receipt starts, and a failed scan resets the session.
	 */
	@Override
	public List getMenuItems() {
		ensureCashierLoggedIn();

		List<SaleItem4> items = new ArrayList<SaleItem4>();

		if (!this.session.isOpen()) {
			try {
				// Passing false means a lost printer connection throws without the extra error
				// dialog; the outer catch below then shows it once.
				checkPrinterConnection(false);

				this.session.start();
				// In a non-trade period the card is attached before any item is sold;
				// scanCustomerCard throws if the customer cancels or the card cannot be assigned.
				if (this.nontrade.isNonTradeNow()) {
					String loyaltyCardNumber;
					try {
						loyaltyCardNumber = this.scanCustomerCard();
						// The extra-coupon flag records that the card was taken at opening;
						// filterItems reads it to send a CustomerCard item while the receipt is
						// still empty.
						this.session.setExtraCoupon(true);
						this.session.setCardNumber(loyaltyCardNumber);
					} catch (Exception e) {
						this.log.log(Level.SEVERE, e.toString());
						// The receipt is reset and the error is shown to the customer in their
						// language. The early return keeps the outer catch from showing it a
						// second time.
						try {
							this.session.reset();
						} catch (Exception ex) {
							this.log.log(Level.SEVERE, "Błąd podczas anulowania paragonu " + e.toString());
						}
						String caption = MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TPosNCRCardPaymentVisualEditor.Informacja");
						String text = this.resources.translate(this.dialogs.getCustomerLanguage(), "NIEPRAWIDLOWA_KARTA_KLIENTA", MessageBundle5.forLanguage(this.dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Nieprawidlowa_karta_klienta"));
						this.dialogs.showInstructions(caption, text, true, true, (String) null);
						SaleItem4 item = new SaleItem4();
						item.setReversed(true);
						item.setCode(e.getLocalizedMessage());
						items.add(item);
						return items;
					}
				}

				// On success the single item is marked selected; filterItems and the EnterQuantity
				// branch put this list at the front of their own lists.
				SaleItem4 item = new SaleItem4();
				item.setSelected(true);

				items.add(item);
			} catch (Exception e) {
				this.log.log(Level.SEVERE, e.toString());

				try {
					this.session.reset();
				} catch (Exception ex) {
					this.log.log(Level.SEVERE, "Błąd podczas anulowania paragonu " + e.toString());
				}

				showInfo(MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Blad_aplikacji_POS"), formatError(e));

				SaleItem4 item = new SaleItem4();
				item.setReversed(true);
				item.setCode(e.getLocalizedMessage());

				items.add(item);
			}

		}

		return items;
	}

	/**
	 * Handles one scan message. It makes sure a receipt is open, adds a customer-card item if a
	 * card was taken at opening and nothing has been sold yet, and then either splits a QR code
	 * into codes or adds the single UPC with its price, quantity and weight.
	 */
	@Override
	public List filterItems(PosXmlMessage transactionMessage) {
		ensureCashierLoggedIn();

		String description;
		List<SaleItem4> items = new ArrayList<SaleItem4>();
		List<SaleItem4> printableItems = new ArrayList<SaleItem4>();

		String code = transactionMessage.getField("ScanCodeType");

		// The opening result starts the list, so a receipt that failed to open reaches the lane as
		// its reversed item.
		items.addAll(getMenuItems());

		// Without an open receipt, nothing is scanned.
		if (!this.session.isOpen()) {
			return items;
		}

		// karta klienta zeskanowana przy otwarciu paragonu
		if (this.session.isExtraCoupon() && this.session.isEmpty()) {
			SaleItem4 item = new SaleItem4();
			item.setType(ItemKind3.CustomerCard);
			item.setLabel(this.session.getCardNumber());
			items.add(item);

		}

		// QRCode item
		if ((code != null) && code.equals("qrcode")) {
			// Dots are removed and the code is normalized. StringUtils.chunk with size 13 then
			// splits it; empty pieces are skipped, and each other piece is scanned with
			// requiresSecurityBagging set to true.
			description = StringUtils.normalizeCode(transactionMessage.getField("UPC").replace(".", ""), StringUtils.separator);

			String[] lines = StringUtils.chunk(description, 13);
			for (String line : lines) {
				if (line.length() > 0) {

					SaleItem4 item = addItem(line, null, null, null, true);
					// Items marked quickPick (a refused return) or printable (a failed scan) are
					// held back and appended after the accepted ones.
					if (item.isQuickPick() || item.isPrintable()) {
						printableItems.add(item);
					} else {
						items.add(item);
					}
				}
			}

			// flagged items go to the end of the list
			items.addAll(printableItems);

			// no items: return the whole code as a single entry
			if (items.size() == 0) {
				SaleItem4 item = new SaleItem4();
				item.setDescription(description);
				item.setPrintable(true);
				items.add(item);
			}
		} else {
			// Non-QR scans carry the price, quantity and weight fields of the message and are not
			// flagged for security bagging.
			items.add(addItem(transactionMessage.getField("UPC"),
							transactionMessage.getField("Price"),
							transactionMessage.getField("Quantity"),
							transactionMessage.getField("Weight"),
							false)
			);
			return items;
		}

		return items;
	}

	/**
	 * Scans one code into the current sale line and describes the result as a SaleItem4. The
	 * checks run in order: customer card masks, coupon masks, then the product scan. Failures are
	 * marked printable on the item instead of being thrown. A product with input errors or a
	 * refused return is rolled back; an accepted product is committed, with any linked package
	 * item attached as its parent.
	 */
	private SaleItem4 addItem(String code, String price, String quantity, String weight, boolean requiresSecurityBagging) {
		ItemInfoProvider info;
		SaleItem4 item = new SaleItem4();
		item.setDescription(code);

		try {
			// A null code cannot be scanned, so it comes back at once as a printable item whose
			// description is null.
			if (code == null) {
				item.setPrintable(true);
				return item;
			}

			boolean returnable = false;
			// Every return code is compared, even after a match; duplicates in the list change
			// nothing.
			for (String returnCode : returnCodes) {
				if (returnCode.equals(code)) {
					returnable = true;
				}
			}

			// Nothing can be scanned before getMenuItems has started a receipt. This message goes
			// to the outer catch, which shows it and marks the item printable.
			if (this.session.currentLine == null) {
				throw new Exception("Paragon nie jest rozpoczęty");
			}
			ScanResultProvider scanResult = this.session.currentLine.getProvider();

			// info carries the lane's price, quantity and weight strings, the scale divider, the
			// code and the return flag; its hasError field is read after the scan.
			info = new ItemInfoProvider(price, quantity, weight, this.scaleWeightDivider, this.dialogs,
					code, returnable);

			try {
				ScanOutcome outcome;
				// Masks are tested before the product lookup, so a code that matches a card mask
				// is never looked up as a product. matchesCustomerCardMask also registers the card
				// as it matches.
				if (this.matchesCustomerCardMask(code)) {
					item.setType(ItemKind3.CustomerCard);
				} else if (this.matchesCouponMask(code)) {
					try {
						item.setType(ItemKind3.Coupon);
						// A coupon failure keeps the Coupon type and puts the reason, converted
						// from UTF-8 to ASCII, in the item's code instead of failing the scan.
						addCoupon(item, code);
					} catch (Exception cme) {
						item.setCode(StringUtils.convert(cme.getLocalizedMessage(), Encoding.UTF8, Encoding.ASCII));
					}
				} else if ((outcome = scanResult.scan(code, info, ApplicationContext.getSettings().getAddMode(), false)) == ScanOutcome.PRODUCT_FOUND) {
					item.setType(ItemKind3.Product);
				} else if (outcome == ScanOutcome.CUSTOMER_CARD_FOUND) {
					item.setType(ItemKind3.CustomerCard);
				} else {
					// Any other outcome becomes an exception, so the catch below marks the item
					// printable, just as for a scan that threw.
					throw new Exception();
				}
			} catch (Exception e) {
				item.setPrintable(true);
				return item;
			}

			if (item.getType() == ItemKind3.Product) {
				Product2 product = this.session.currentLine.getProvider().getProduct();

				// When info reports an error, the item carries the zero-price, QR-code and
				// weighted-code checks for the product, and the line is rolled back without
				// committing.
				if (info.hasError) {
					item.setRefunded(ItemInfoProvider.isZeroPriced(product));
					item.setVoided(ItemInfoProvider.hasQrCode(product));
					item.setDiscounted(ItemInfoProvider.isWeightedCode(product, code));
					this.session.currentLine.rollback();
					return item;
				}

				// A return code is refused while the session's isPaymentComplete is false. The
				// item gets quickPick and a message, the line is rolled back, and filterItems
				// moves the item to the end.
				if (returnable && !this.session.isPaymentComplete()) {
					item.setQuickPick(true);
					item.setCode(MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Wartosc_zwrotow_przekracza_wartosc_wydanych_opakowan"));
					this.session.currentLine.rollback();
					return item;
				}

				INumber amount = TNumbersFactory.ZERO;
				INumber weightAmount = TNumbersFactory.ZERO;

				// An integral quantity goes out as a count, negated on return lines; any other
				// quantity goes out as weight. For example, 3 gives amount 3 (or -3 on a return)
				// and 0.25 gives weight 0.25 with amount 0.
				if (this.session.currentLine.getQuantity().isIntegral()) {
					amount = this.session.currentLine.getQuantity();
					if (this.session.currentLine.isReturn()) {
						amount = amount.negate();
					}
				} else {
					weightAmount = this.session.currentLine.getQuantity();
				}

				// With verification on, the amount code is always set. Otherwise it is set only
				// while no customer card is registered on the receipt (isCouponIssued is false).
				if (this.verifyAgeWhenLoyaltyCard) {
					item.setCount(ItemInfoProvider.getAmountCode(product));
				} else if (!this.session.isCouponIssued()) {
					item.setCount(ItemInfoProvider.getAmountCode(product));
				}

				item.setCustomizable(ItemInfoProvider.hasVoidVoucher(product));
				// A non-zero digit becomes the note; the QR-code note set just below overrides it.
				if (ItemInfoProvider.getRsbDigit(product) != 0) {
					item.setNote(Integer.toString(ItemInfoProvider.getRsbDigit(product)));
				}

				if (requiresSecurityBagging) {
					item.setNote(this.requiresSecurityBaggingQrCodes);
				}
				// populate gets the name with codes stripped, the count, the weight, the line
				// price and the 1-based line number that getItemName and the other posNumber
				// methods search for.
				item.populate(
						ItemInfoProvider.stripCodes(product.getName()),
						amount,
						weightAmount,
						this.session.currentLine.getPrice(),
						this.session.currentLine.getIndex() + 1);

				// A product with a package id gets a linked item built from that record, numbered
				// one after the main line (index + 2), with the same count and weight. Errors here
				// are only logged, and the main line is still committed below.
				try {
					SaleItem4 linkedItem = new SaleItem4();
					Value2 prodCode = product.getPackageId();
					if (!prodCode.isNull()) {
						Product2 linkedProduct = ReceiptRefundFactory.createSaleEditor(ReceiptRefundFactory.getSession().getDevice().requireRecord(prodCode));
						linkedItem.setType(ItemKind3.Product);
						linkedItem.setDescription(linkedProduct.getBarcode());
						linkedItem.populate(linkedProduct.getName(),
								amount,
								weightAmount,
								linkedProduct.getPrice(),
								this.session.currentLine.getIndex() + 2);

						if (ItemInfoProvider.getRsbDigit(linkedProduct) != 0) {
							linkedItem.setNote(Integer.toString(ItemInfoProvider.getRsbDigit(linkedProduct)));
						}

						if (requiresSecurityBagging) {
							linkedItem.setNote(this.requiresSecurityBaggingQrCodes);
						}

						item.setParent(linkedItem);
					}
				} catch (Exception pce) {
					this.log.log(Level.SEVERE, "Bład podczas odczytu powiązanego opakowania " + pce.toString());
				}

				// commit the sale line
				this.session.currentLine.commit();

			} else if (item.getType() == ItemKind3.CustomerCard) {
				// A card found by the product scan is registered on the session the same way as a
				// mask match.
				this.session.setCouponIssued(true);
				this.session.setCardNumber(code);
			}

		} catch (Exception e) {
			// Errors outside the scan itself, such as no open receipt, are shown to the operator
			// and the item is returned as printable.
			this.log.log(Level.SEVERE, e.toString());
			showInfo(MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Blad_aplikacji_POS"), formatError(e));

			item.setPrintable(true);
		}
		return item;
	}

	/**
	 * Voids the receipt line whose 1-based number is posNumber and returns null, or a message if
	 * the removal fails. An unknown number also returns null. Numbers above 950 get the
	 * Brak_mozliwosci_anulowania_kuponu text; coupon items are given position 1000 minus the
	 * coupon count, so with three coupons the position is 997 and stops here.
	 */
	@Override
	public String getItemName(String posNumber) {
		// posNumber must be numeric, because parseInt throws NumberFormatException for anything
		// else and nothing here catches it.
		if (Integer.parseInt(posNumber) > 950) {
			return MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Brak_mozliwosci_anulowania_kuponu");
		}
		ReceiptRepository lineList = session.lines;
		SaleLine line;
		for (int i = 0; i < lineList.count(); i++) {
			// A line that cannot be read is skipped instead of ending the search.
			try {
				line = lineList.getSaleLine(i);
			} catch (ReceiptEditingException e) {
				continue;
			}

			// The lane numbers lines from 1 while the sale lines are numbered from 0. This is why
			// populate sends getIndex() + 1 and the lookup here subtracts 1. The index i
			// passed to voidLine is the list position, not the line number.
			if (line.getIndex() == (Integer.parseInt(posNumber) - 1)) {
				try {
					// The line is removed through session.transaction.getLines() at list position
					// i, the position where it was found in session.lines.
					session.transaction.getLines().removeLine(i, true);
				} catch (ReceiptEditingException e) {
					this.log.log(Level.SEVERE, e.toString());
					return MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Blad_podczas_anulowania_pozycji");
				}
				break;
			}
		}

		return null;
	}

	/**
	 * Changes the line with the given 1-based number. The value arrives in hundredths and is
	 * divided by 100, so "250" becomes 2.5. It returns an empty item, or one whose code holds the
	 * error text when the edit is refused.
	 */
	@Override
	public SaleItem4 addItem(String posNumber, String price) {
		SaleLine line;

		SaleItem4 item = new SaleItem4();
		ReceiptRepository lineList = session.lines;
		for (int i = 0; i < lineList.count(); i++) {
			try {
				line = lineList.getSaleLine(i);
			} catch (ReceiptEditingException e) {
				continue;
			}

			if (line.getIndex() == (Integer.parseInt(posNumber) - 1)) {
				try {
					// On PrzyjecieOpakowan and WydaniePrezentu documents the value sets the unit
					// price; on every other document type it sets the quantity.
					if (session.transaction.getDocumentType() == DocumentType.PrzyjecieOpakowan || session.transaction.getDocumentType() == DocumentType.WydaniePrezentu) {
						line.setUnitPrice(TNumbersFactory.createNumber(price).divideStd(TNumbersFactory.HUNDRED, 3));
					} else {
						line.setQuantity(TNumbersFactory.createNumber(price).divideStd(TNumbersFactory.HUNDRED, 3));
					}
					line.commit();
				} catch (NumberFormatException e) {
					this.log.log(Level.SEVERE, e.toString());
				} catch (ReceiptEditingWarning e) {
					this.log.log(Level.SEVERE, e.toString());
				} catch (ReceiptEditingException e) {
					this.log.log(Level.SEVERE, e.toString());
					item.setCode(formatError(e));
				}
				break;
			}
		}

		return item;
	}

	/**
	 * Sets the quantity of the line with the given 1-based number; failures are handled the same
	 * way as in addItem(posNumber, price).
	 */
	@Override
	public SaleItem4 removeItem(String posNumber, String amountText) throws ReceiptEditingException, SaleException {
		SaleLine line;
		SaleItem4 item = new SaleItem4();
		ReceiptRepository lineList = session.lines;
		for (int i = 0; i < lineList.count(); i++) {
			try {
				line = lineList.getSaleLine(i);
			} catch (ReceiptEditingException e) {
				continue;
			}

			if (line.getIndex() == (Integer.parseInt(posNumber) - 1)) {
				try {
					// amountText is used without scaling here, unlike addItem(posNumber, price),
					// so "3" sets quantity 3.
					line.setQuantity(TNumbersFactory.createNumber(amountText));
					line.commit();
				} catch (NumberFormatException e) {
					this.log.log(Level.SEVERE, e.toString());
				} catch (ReceiptEditingWarning e) {
					this.log.log(Level.SEVERE, e.toString());
				} catch (ReceiptEditingException e) {
					this.log.log(Level.SEVERE, e.toString());
					item.setCode(formatError(e));
				}
				break;
			}
		}

		return item;
	}

	/**
	 * Checks for a core session. When getSession throws PosOperationException, it logs in again
	 * with the user id and password that searchItem stored in encrypted form. A failed relogin is
	 * only logged, so callers carry on and run into the missing session in their own error
	 * handling.
	 */
	private void ensureCashierLoggedIn() {
		try {
			MainApplication.getCoreService().getSession();
		} catch (PosOperationException ex) {
			this.log.log(Level.INFO, "Kasjer niezalogowany. Próba logowania.");
			try {
				String userId = Crypto.decryptWithDefaultKey(this.settings.getString("LastUserId"));
				String password = Crypto.decryptWithDefaultKey(this.settings.getString("LastPassword"));
				// searchItem performs the full login and stores the credentials again; a returned
				// message is thrown only so that it reaches the log below.
				String error = this.searchItem(userId, password);
				if (error != null) {
					throw new Exception(error);
				}
			} catch (Exception e) {
				this.log.log(Level.SEVERE, "Nieudana próba logowania: " + e.toString());
			}
		}
	}

	/**
	 * Cancels the open transaction and resets the session, returning null, or a message when
	 * cancelling fails. When there is no transaction, nothing happens.
	 */
	@Override
	public String setOnline(boolean forceClose) {
		if (this.session.transaction != null) {
			try {
				this.session.transaction.cancel(forceClose, null);
			} catch (ReceiptEditingException e) {
				// The failure is returned only when it is not a FISCAL_PRINT_ERROR and forceClose
				// is false; in every other case the session is still reset below.
				if ((e.getErrorType() != ReceiptError.FISCAL_PRINT_ERROR) && !forceClose) {
					this.log.log(Level.SEVERE, e.getMessage(), e);
					return MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Anulowanie_paragonu_zakonczone_niepowodzeniem") + ": " + formatError(e);
				}
			}
			try {
				this.session.reset();
			} catch (Exception exx) {
				this.log.log(Level.SEVERE, exx.getMessage(), exx);
			}
		}
		return null;
	}

	/**
	 * The document number of the open transaction, or 0 when there is no transaction.
	 */
	@Override
	public int getCount() {
		if (this.session.transaction != null) {
			return this.session.transaction.getDocumentNumber();
		}
		return 0;
	}

	/**
	 * Current receipt totals from the session; askQuestion and closeReceipt both read its
	 * taxAmount field.
	 */
	@Override
	public AmountTotals getPrinter() {
		return this.session.calculateTotals();
	}

	/**
	 * Handles one tender. Credit runs a card payment, Tender21 a voucher, Tender22 a manual
	 * discount, Tender23 a coupon code, Tender20 a customer card and Tender24 a NIP. Every tender
	 * except Tender20, 22, 23 and 24 is booked on the default currency row. After any tender,
	 * closeReceipt runs. The result carries the document number, the totals, a token, and the
	 * error text in asciiValue.
	 */
	@Override
	public PosSession askQuestion(TenderType type, String amountText) {
		PosSession saleSession = new PosSession();
		SaleItemState itemState = null;
		SaleController saleTransaction = this.session.transaction.getSession();
		String serviceName = null;
		String serviceCode = null;
		AmountTotals totals = getPrinter();

		INumber change = TNumbersFactory.ZERO;
		// taxAmount and amountText both arrive in hundredths and are divided by 100; for example,
		// amountText "1250" becomes 12.5 paid.
		INumber requiredTotal = totals.taxAmount.divideStd(TNumbersFactory.HUNDRED, 3);
		INumber paidAmount = TNumbersFactory.createNumber(amountText).divideStd(TNumbersFactory.HUNDRED, 3);

		try {
			// Passing true means a lost printer connection shows an error dialog before throwing,
			// so no tender is taken.
			checkPrinterConnection(true);

			SaleItemView saleViews = this.session.findDefaultCurrency();

			if (type == TenderType.Credit) {
				this.log.log(Level.INFO, "cardTransaction - start");
				// The card payment is authorised before the tender is booked. An aborted or failed
				// payment throws from executePayment and skips the booking below.
				this.executePayment(TNumbersFactory.createNumber(amountText).divideStd(TNumbersFactory.HUNDRED, 3));
				this.log.log(Level.INFO, "cardTransaction - end");
			} else if (type == TenderType.Tender21) {
				String[] service = this.selectVoucherType(saleViews);
				serviceName = service[0];
				serviceCode = service[1];
			} else if (type == TenderType.Tender22) {
				this.applyDiscount();
				CouponStatus couponStatus = this.session.transaction.getCouponStatus();
				if (couponStatus.hasWarning()) {
				}
				if (couponStatus.isError()) {
					throw new Exception(couponStatus.getErrorMessage());
				}
			} else if (type == TenderType.Tender23) {
				// A coupon is accepted only while taxAmount equals subtotal in the current totals;
				// otherwise the Nie_mozna_dodac_kuponu_paragon_czesciowo_zaplacony text is thrown.
				if (this.session.calculateTotals().taxAmount.compareTo(this.session.calculateTotals().subtotal) != 0) {
					throw new Exception(MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Nie_mozna_dodac_kuponu_paragon_czesciowo_zaplacony"));
				}
				this.scanCouponCode();
				CouponStatus couponStatus = this.session.transaction.getCouponStatus();
				if (couponStatus.hasWarning()) {
				}
				if (couponStatus.isError()) {
					throw new Exception(couponStatus.getErrorMessage());
				}

			} else if (type == TenderType.Tender20) {
				if (this.session.calculateTotals().taxAmount.compareTo(this.session.calculateTotals().subtotal) != 0) {
					throw new Exception(MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Nie_mozna_dodac_kuponu_paragon_czesciowo_zaplacony"));
				}
				this.scanCustomerCard();
				CouponStatus couponStatus = this.session.transaction.getCouponStatus();
				if (couponStatus.hasWarning()) {
				}
				if (couponStatus.isError()) {
					throw new Exception(couponStatus.getErrorMessage());
				}

			} else if (type == TenderType.Tender24) {
				this.addNipToReceipt();
			}

			if ((type != TenderType.Tender22) && (type != TenderType.Tender23) && (type != TenderType.Tender20) && (type != TenderType.Tender24)) {
				// Looks up the payment row for the tender and, for vouchers, for the chosen
				// service name and code.
				itemState = this.session.findPaymentForm(saleViews, type, serviceName, serviceCode);

				if (type == TenderType.Tender21) {
					paidAmount = payWithVoucher(itemState, serviceName, serviceCode);

					// A null voucher amount means the customer cancelled the input; it becomes the
					// Platnosc_anulowana error.
					if (paidAmount == null) {
						throw new Exception(MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Platnosc_anulowana"));
					}

					// An overpaid voucher is cut down to the required total unless its payment
					// type opens the drawer. For example, a 50.00 voucher against 30.00 books
					// 30.00.
					if ((paidAmount.compareTo(requiredTotal) == 1) && !itemState.getPaymentType().isOpenDrawer()) {
						paidAmount = requiredTotal;
					}

					// Only the Spoof or unnamed service adds the amount here; other services were
					// already valued through session.applyPayment in payWithVoucher.
					if (serviceName.equals("Spoof") || (serviceName.length() == 0)) {
						itemState.setAmount(itemState.getAmount().add(paidAmount));
					}
				} else {
					itemState.setAmount(itemState.getAmount().add(paidAmount));
				}

				// Change covers overpayment only. Required 30.00 with 50.00 paid gives -20.00,
				// which is negated to 20.00; an underpayment gives 0.
				change = requiredTotal.subtract(paidAmount);
				if (change.signum() < 0) {
					change = change.negate();
				} else if (change.signum() > 0) {
					change = TNumbersFactory.ZERO;
				}

				// The paid-amount field of the currency view is written only when there is change.
				if (!change.isZero()) {
					saleViews.setAmountPaid(change);
				}

				// Commits in order: the payment row first, then the currency view, then the sale
				// controller.
				itemState.apply();
				saleViews.commit();
				saleTransaction.commit();
			}

			saleSession.setSequence(getCount());
			saleSession.setTotals(getPrinter());
			// Tenders that move no money report token "0"; the others report the paid amount back
			// in hundredths, so 12.5 becomes "1250".
			if ((type == TenderType.Tender22) || (type == TenderType.Tender23) || (type == TenderType.Tender20) || (type == TenderType.Tender24)) {
				saleSession.setToken("0");
			} else {
				saleSession.setToken(paidAmount.multiply(TNumbersFactory.HUNDRED).toStringFormatted("0"));
			}

			// A successful close sets open on the result. A close failure sets printed and is
			// rethrown into the outer catch, which fills in asciiValue.
			try {
				if (this.closeReceipt()) {
					saleSession.setOpen(true);
				}
			} catch (Exception apce) {
				saleSession.setPrinted(true);
				throw new Exception(apce);
			}

			saleSession.setClosed(true);
		} catch (Exception e) {
			this.log.log(Level.SEVERE, e.toString());
			saleSession.setSequence(getCount());

			// NIP errors are shown as they are; other tender errors get the
			// Blad_podczas_akceptacji_platnosci prefix.
			if (type == TenderType.Tender24) {
				saleSession.setAsciiValue(formatError(e));
			} else {
				saleSession.setAsciiValue(MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Blad_podczas_akceptacji_platnosci") + ": " + formatError(e));
			}

			saleSession.setTotals(getPrinter());
		}

		return saleSession;
	}

	@SneakyThrows
	private void executePayment(INumber paidAmount) {
		CardPaymentHandler cardHandler;
		TransactionHandler2 transactionHandler;
		TransactionData req;
		CardReader2 cr;

		cr = MainApplication.getFuelPumpLink().getService("");

		cardHandler = new CardPaymentHandler(dialogs, cr.requiresCardData(), settings, CpdOperation.CPD_Sale);
		req = buildPaymentRequest(paidAmount);
		transactionHandler = cr.createHandler(cardHandler);

		// Monitoring records are written only when a builder is installed; the second record
		// carries the success flag as text.
		if (MonitoringFactory.builder != null) {
			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, CardPaymentResources.sessionStartDescriptor, "");
		}

		this.log.log(Level.INFO, "executePayment - start");
		transactionHandler.runTransaction(req);
		this.log.log(Level.INFO, "executePayment - end");

		if (MonitoringFactory.builder != null) {
			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, CardPaymentResources.paymentAcceptedDescriptor, String.valueOf(req.isSuccessful()));
		}

		// An aborted card read is checked first, so it is reported as cancelled even if the
		// request also failed.
		if (cardHandler.isReadAborted()) {
			throw new Exception("Płatność anulowana");
		} else if (!req.isSuccessful()) {
			throw new Exception("Płatność zakończona niepowodzeniem");
		}
	}

	/**
	 * Each cashier and company lookup falls back on failure (cashier number 0, an empty name, a
	 * null company) and is logged, so missing data does not stop the request. The document number
	 * and payment settings come from the open transaction.
	 */
	private TransactionData buildPaymentRequest(INumber paidAmount) {
		int cashierNo = 0;
		String cashierName = "";
		Company company = null;

		try {
			cashierNo = MainApplication.getCoreService().getSession().getOperator().getCashierNumber();
		} catch (Exception e) {
			this.log.log(Level.WARNING, e.getMessage());
		}

		try {
			cashierName = MainApplication.getCoreService().getSession().getSettings().getOperatorName();
		} catch (PosOperationException nouserException) {
			this.log.log(Level.WARNING, nouserException.getMessage());
		}

		try {
			company = MainApplication.getDatabase().getDiscounts().getPaymentInfo();
		} catch (ShiftException ne) {
			this.log.log(Level.SEVERE, ne.getMessage());
		}

		return PaymentFactory.createOperation(CpdOperation.CPD_Sale,
				false,
				paidAmount, TNumbersFactory.ZERO,
				MainApplication.getCardPrinter().getRegisterNumber(),
				this.session.transaction.getDocumentNumber(),
				cashierNo,
				cashierName,
				company, "",
				this.session.transaction.getPaymentSettings(),
				MainApplication.getProgramTitle(),
				MainApplication.getVersion(),
				MainApplication.getLicenseDate());
	}

	/**
	 * Shows one button per voucher service and returns the chosen service as a name and a code. A
	 * choice of -1 means cancelled and is thrown as Platnosc_anulowana.
	 */
	@SneakyThrows
	private String[] selectVoucherType(SaleItemView rows) {

		String caption = this.resources.translate(this.dialogs.getCustomerLanguage(), "BON_PCL", MessageBundle5.forLanguage(this.dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Bon"));

		String[] services = this.session.getCouponCodes(rows, caption);
		String[] serviceNames = this.session.getCouponServiceNames(rows);
		String[] service = new String[2];

		int choice = this.dialogs.showButtonMenuWithContext(MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Wybierz_typ_bonu"), null, services, true, DataEntryMode.CmCustomDataEntryWith4Buttons, true);
		if (choice == -1) {
			throw new Exception(MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Platnosc_anulowana"));
		}

		// Both arrays are indexed with the same choice, so getCouponCodes and
		// getCouponServiceNames must list the services in one order.
		service[0] = serviceNames[choice];
		service[1] = services[choice];

		return service;
	}

	/**
	 * Returns the voucher amount, or null when the customer cancels. The amountText parameter
	 * receives the service code from askQuestion and is shown after the prompt.
	 */
	private INumber payWithVoucher(SaleItemState itemState, String serviceName, String amountText) throws FlaggedException, RuleException2 {
		String amount;

		this.log.log(Level.INFO, "Wybrano serwis bonów: \"" + serviceName + "\"");

		// For the Spoof or unnamed service, a value is typed in hundredths. Other services read a
		// scanned voucher and let session.applyPayment value it; an empty scan counts as a cancel.
		if (serviceName.equals("Spoof") || (serviceName.length() == 0)) {
			String voucherValue = this.dialogs.requestMaskedInput(MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Platnosc_bonem"), MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Podaj_wartosc_bonu") + " " + amountText, false);

			if (voucherValue != null) {
				// Divided by 100 to two decimals, so "2000" gives 20.00.
				return TNumbersFactory.createNumber(voucherValue).divideStd(TNumbersFactory.HUNDRED, 2);
			} else {
				return null;
			}
		} else {
			amount = this.dialogs.requestTextInput(MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Platnosc_bonem"), MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Skanuj_bon_w_celu_dodania_do_paragonu"), true, true, (String) null);
		}

		if ((amount == null) || (amount.length() == 0)) {
			return null;
		} else {
			return this.session.applyPayment(itemState, amount);
		}
	}

	/**
	 * Allows one manual discount per receipt, so a non-zero existing discount throws. Choice 0
	 * asks for a percentage and choice 1 for an amount; any other choice, or -1 from the numeric
	 * input, cancels with Platnosc_anulowana. Errors from applying the discount are only logged as
	 * warnings.
	 */
	@SneakyThrows
	private void applyDiscount() {
		if (!this.session.transaction.getDiscount().getAmount().isZero()) {
			throw new Exception(MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Rabat_zostal_juz_dodany"));
		}

		String[] discountTypes = {MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Rabat_procentowy"), MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Rabat_kwotowy")};

		int choice = this.dialogs.showButtonMenuWithContext(MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Wybierz_typ_rabatu"), null, discountTypes, false, DataEntryMode.Default, false);
		if (choice == 0) {

			int discount = this.dialogs.showNumericInput(MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Rabat_procentowy"), MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Podaj_wartosc_procentowa_rabatu"), false, "99v99", false);

			if (discount == -1) {
				throw new Exception(MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Platnosc_anulowana"));
			}

			try {
				// The input arrives in hundredths, so 1050 gives a rate of 10.5; the amount branch
				// below scales its value the same way.
				this.session.transaction.applyDiscount(DiscountMode.RATE, TNumbersFactory.createNumber(discount).divideStd(TNumbersFactory.HUNDRED, 3), DiscountSource2.NOT_DEFINED);
			} catch (ReceiptEditingException re) {
				this.log.log(Level.WARNING, "Błąd nadawania rabatu: " + re.toString());
			}
		} else if (choice == 1) {
			int discount = this.dialogs.showNumericInput(MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Rabat_kwotowy"), MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Podaj_wartosc_kwotowa_rabatu"), false, "9999v99", false);

			if (discount == -1) {
				throw new Exception(MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Platnosc_anulowana"));
			}

			try {
				this.session.transaction.applyDiscount(DiscountMode.VALUE, TNumbersFactory.createNumber(discount).divideStd(TNumbersFactory.HUNDRED, 3), DiscountSource2.NOT_DEFINED);
			} catch (ReceiptEditingException re) {
				this.log.log(Level.WARNING, "Błąd nadawania rabatu: " + re.toString());
			}
		} else {
			throw new Exception(MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Platnosc_anulowana"));
		}
	}

	/**
	 * Tests a coupon by appending it to the session's coupons and letting the transaction filter
	 * all of them; the result for this code decides. An accepted coupon gets a label showing its
	 * rate or value and a position, and the new coupon set and line are stored. Each failure is
	 * rethrown as a plain Exception with the same message.
	 */
	@SneakyThrows
	private void addCoupon(SaleItem4 item, String code) {

		try {
			CouponLine discount = ReceiptRefundFactory.createAmount(code,
					TNumbersFactory.ZERO);
			// Arrays.copyOf builds a new, longer array, so the session's own array is not changed
			// until the coupon is accepted.
			CouponLine[] lines = this.session.getDiscounts();
			lines = Arrays.copyOf(lines, lines.length + 1);
			lines[lines.length - 1] = discount;

			CouponsSource coupon = new CouponsSource(this, lines);
			if (this.session.transaction.getTransaction() == null) {
				this.log.log(Level.WARNING, "Błąd przetwarzania kuponu, brak obiektu sesji");
				throw new Exception(MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Kupon_nie_zostal_przyjety"));
			}
			List<CouponInfo> processedCoupons = this.session.transaction.getTransaction().filterLines(coupon);

			CouponInfo lastCoupon = null;
			for (CouponInfo info : processedCoupons) {
				// If the code appears more than once, the last matching entry wins.
				if (info.getLine().getCode().equals(code)) {
					lastCoupon = info;
				}
			}

			if (lastCoupon == null) {
				throw new Exception(MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Kupon_nie_zostal_przyjety"));
			}

			// A rejected coupon throws its own error message when it has one, and the generic
			// Kupon_nie_zostal_przyjety text otherwise.
			if (!lastCoupon.isAccepted()) {
				if (lastCoupon.getErrorMessage() != null && lastCoupon.getErrorMessage().length() > 0) {
					throw new Exception(lastCoupon.getErrorMessage());
				} else {
					throw new Exception(MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Kupon_nie_zostal_przyjety"));
				}
			}

			// The label shows a rate with two decimals and a percent sign, a value with two
			// decimals, or the code itself for other discount types.
			String discountName = MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Kupon") + " ";
			if (lastCoupon.getLine().getDiscount().getType() == DiscountMode.RATE) {
				discountName += lastCoupon.getLine().getDiscount().getAmount().toStringFormatted("0.00") + "%";
			} else if (lastCoupon.getLine().getDiscount().getType() == DiscountMode.VALUE) {
				discountName += lastCoupon.getLine().getDiscount().getAmount().toStringFormatted("0.00");
			} else {
				discountName += code;
			}
			// For example, two processed coupons give position 998.
			item.setPosition(Integer.toString(1000 - processedCoupons.size()));
			item.setGroup(discountName);

			// Only an accepted coupon reaches this point, so a rejected code never changes the
			// sale coupons or the session's discounts.
			this.session.transaction.setSaleCoupons(coupon);
			this.session.addDiscount(lastCoupon.getLine());
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Adds a typed coupon code to the session and applies a new SaleCouponsSource to the
	 * transaction. It is refused when coupon lines exist whose kind is not StandardCoupon.
	 */
	@SneakyThrows
	private void scanCouponCode() {
		CouponSet coupons = this.session.transaction.getSaleCoupons();
		if ((coupons.getLines().length > 0) && (coupons.getKind() != CouponKind.StandardCoupon)) {
			throw new Exception("Kupony zostały już przypisane, Typ kuponów nie może być zmieniony");
		}

		String code = this.dialogs.requestTextInput(MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Platnosc_kuponem"), MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Podaj_kod_kuponu"), false, true, (String) null);

		// A null code means the customer cancelled; nothing is added and no error is raised.
		if (code != null) {
			CouponLine discount = ReceiptRefundFactory.createAmount(code, TNumbersFactory.ZERO);
			this.session.addDiscount(discount);
			try {
				SaleCouponsSource coupon = new SaleCouponsSource(this);
				this.session.transaction.setSaleCoupons(coupon);

				if (this.session.transaction.getTransaction() != null) {
					this.session.transaction.getTransaction().filterLines(coupon);
				}
			} catch (ReceiptEditingException ree) {
				throw new Exception("Nie mozna dodac kodu kuponu " + ree.getMessage());
			}
		}
	}

	/**
	 * Prints and completes the receipt once taxAmount is zero or less. After an error it retries
	 * while the operator picks the first option and rethrows the error text for any other choice.
	 * It returns true only when the receipt was printed, completed and reset.
	 */
	@SneakyThrows
	private boolean closeReceipt() {
		String[] exceptionChoices;
		PaymentDialogCallbacks cashDrawerHandler;
		BlockingResultHandler actionCallback;
		boolean receiptClosed;
		// Read once before the loop, so a retry after an error reuses the same value.
		INumber pending = getPrinter().taxAmount;

		this.log.log(Level.INFO, "Paragon - wartość pozostała do zapłaty: " + pending.toStringFormatted("0.00"));

		receiptClosed = false;

		do {
			try {
				// A positive taxAmount ends the loop at once and returns false, leaving the
				// receipt open.
				if (pending.signum() > 0) {
					break;
				}

				this.log.log(Level.INFO, "Paragon - zamykanie");

				this.dialogs.showDataNeeded(false);
				actionCallback = new BlockingResultHandler();
				cashDrawerHandler = new PaymentDialogCallbacks(this, this);

				// print is asynchronous. awaitResult blocks until the printer result
				// arrives, so finish and reset run only after printing.
				this.session.transaction.print(actionCallback, cashDrawerHandler, DocumentType6.RECEIPT);
				actionCallback.awaitResult();

				this.log.log(Level.INFO, "Paragon - wydrukowany");

				this.session.transaction.complete();
				// The coupon sound plays before the session is reset, since playCouponSound
				// reads the coupon source from session.transaction. Pick-list regeneration
				// follows the reset.
				this.playCouponSound();
				this.session.reset();

				this.startPickUpListGeneration(false);
				receiptClosed = true;

				this.log.log(Level.INFO, "Paragon - zakończony");

				break;
			} catch (Exception ex) {
				exceptionChoices = new String[2];
				exceptionChoices[0] = MessageBundle5.forLanguage(this.dialogs.getLanguage()).getMessage("TUiPosNCR.Probuj_ponownie");
				exceptionChoices[1] = MessageBundle5.forLanguage(this.dialogs.getLanguage()).getMessage("TUiPosNCR.Anuluj_paragon");

				// Choice 0 (Probuj_ponownie) loops back and prints again. Any other answer throws
				// the formatted error, which askQuestion reports.
				if (this.dialogs.showButtonMenuWithContext(MessageBundle5.forLanguage(this.dialogs.getLanguage()).getMessage("TUiPosNCR.Blad_aplikacji_POS"), this.formatError(ex), exceptionChoices, false, DataEntryMode.Default, true) != 0) {
					throw new Exception(this.formatError(ex));
				}
			}
		} while (true);

		return receiptClosed;
	}

	/**
	 * After a receipt completes, shows an instruction with the SoundCouponsPrint sound when that
	 * setting is non-empty. Any error is logged as a warning and skipped.
	 */
	private void playCouponSound() {
		try {
			String couponSound = this.settings.getStringOr("SoundCouponsPrint", "");
			if ((couponSound != null) && (couponSound.length() > 0) && (this.session.transaction.getTransaction() != null)) {
				// The instruction appears only when the transaction holds at least one payment or
				// voucher.
				if (((0 + this.session.transaction.getTransaction().getPayments().length) + this.session.transaction.getTransaction().getVouchers().length) > 0) {
					String caption = MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TPosNCRCardPaymentVisualEditor.Informacja");
					String text = MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TPosNCRCardPaymentVisualEditor.Do_paragonu_zostaly_wydane_bony_kupony");
					this.dialogs.showInstructions(caption, text, true, true, couponSound);
				}
			}
		} catch (Exception ex) {
			this.log.log(Level.WARNING, "Błąd odtwarzania dźwięku: " + ex.getMessage());
		}
	}

	/**
	 * Records a cash pay-in as a PAY_IN document, with amountText in hundredths ("10000" is
	 * 100.00). It returns null on success, or a message when the printer is in fiscal mode, the
	 * printer fails, the cashier's shift is not open, or the document fails.
	 */
	@Override
	public String checkCard(String amountText) {
		String errorMessage;
		INumber paidAmount;

		paidAmount = TNumbersFactory.createNumber(amountText).divideStd(TNumbersFactory.HUNDRED, 3);

		try {
			// A printer in fiscal mode refuses with Drukarka_w_trybie_transakcji; a printer error
			// answers with Blad_drukarki.
			if (MainApplication.getCardPrinter().isFiscal()) {
				errorMessage = MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Drukarka_w_trybie_transakcji");
				return errorMessage;
			}
		} catch (PrinterException2 ex) {
			this.log.log(Level.SEVERE, "Błąd drukarki podczas wpłaty: " + ex.toString());
			errorMessage = MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Blad_drukarki");
			return errorMessage;
		}

		try {
			if (!MainApplication.getCoreService().getSession().getSettings().isOpen()) {
				return MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Zmiana_kasjera_nie_jest_otwarta");
			}

			ReceiptFormView documentFrame = ReceiptRefundFactory.createDocumentByType(DocumentType7.PAY_IN);
			documentFrame.setOwner(MainApplication.getCoreService().getSession().getOperator());

			ReceiptCutLine cashDocumentFrame = PosServices.createCashDocumentFromHeader(documentFrame, MainApplication.getCashierEventSource(), ApplicationContext.getSettings().getSaleOptions(), true);

			SaleItemView sr = cashDocumentFrame.getDefaultCurrency();
			if (sr == null) {
				return MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Brak_waluty_domyslnej");
			}

			// Only the first CASH row is filled and committed. If there is no CASH row, nothing is
			// committed and null is still returned.
			for (int line = 0; line < sr.size(); ++line) {
				SaleItemState state = sr.getItem(line);
				if (state.getPaymentType().getFormType() == PaymentFormType.CASH) {
					state.setAmount(paidAmount);
					state.apply();
					sr.commit();
					cashDocumentFrame.commit();
					break;
				}
			}
		} catch (Exception e) {
			this.log.log(Level.SEVERE, "Błąd drukarki podczas wpłaty: " + e.toString());
			errorMessage = MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Blad_podczas_wplaty");
			return errorMessage;
		}

		return null;
	}

	/**
	 * Same steps as checkCard, but it writes a PAY_OUT document and uses its own error texts.
	 */
	@Override
	public String getPrice(String amountText) {
		String errorMessage;
		INumber changeAmount;

		changeAmount = TNumbersFactory.createNumber(amountText).divideStd(TNumbersFactory.HUNDRED, 3);

		try {
			if (MainApplication.getCardPrinter().isFiscal()) {
				return MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Drukarka_w_trybie_transakcji");
			}
		} catch (PrinterException2 ex) {
			this.log.log(Level.SEVERE, "Błąd drukarki podczas wypłaty: " + ex.toString());
			return MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Blad_drukarki");
		}

		try {
			if (!MainApplication.getCoreService().getSession().getSettings().isOpen()) {
				return MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Zmiana_kasjera_nie_jest_otwarta");
			}

			ReceiptFormView documentFrame = ReceiptRefundFactory.createDocumentByType(DocumentType7.PAY_OUT);
			documentFrame.setOwner(MainApplication.getCoreService().getSession().getOperator());

			ReceiptCutLine cashDocumentFrame = PosServices.createCashDocumentFromHeader(documentFrame, MainApplication.getCashierEventSource(), ApplicationContext.getSettings().getSaleOptions(), true);

			SaleItemView sr = cashDocumentFrame.getDefaultCurrency();
			if (sr == null) {
				return MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Brak_waluty_domyslnej");
			}

			for (int line = 0; line < sr.size(); ++line) {
				SaleItemState state = sr.getItem(line);
				if (state.getPaymentType().getFormType() == PaymentFormType.CASH) {
					state.setAmount(changeAmount);
					state.apply();
					sr.commit();
					cashDocumentFrame.commit();
					break;
				}
			}
		} catch (Exception e) {
			this.log.log(Level.SEVERE, "Błąd drukarki podczas wypłaty: " + e.toString());
			errorMessage = MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Blad_podczas_wyplaty");
			return errorMessage;
		}

		return null;
	}

	/**
	 * Returns the coupon name kept on the session; flush clears it.
	 */
	@Override
	public String getStatus() {
		return this.session.getCouponName();
	}

	/**
	 * Clears the flag for a card taken at opening and the coupon name, so filterItems stops
	 * sending the opening customer-card item.
	 */
	@Override
	public void flush() {
		this.session.setExtraCoupon(false);
		this.session.setCouponName(null);
	}

	/**
	 * Does nothing; reset calls it when the coupon status has a warning.
	 */
	@Override
	public void shutdown() {
	}

	/**
	 * Cuts toString after the first colon and the space that follows it, then replaces ż and ź
	 * with z. For example, "java.lang.Exception: Może" becomes "Moze"; text with no colon is kept
	 * whole.
	 */
	private String formatError(Exception e) {
		String s = e.toString();
		if (s.contains(":")) {
			s = s.substring(s.indexOf(":") + 2, s.length());
		}
		s = s.replaceAll("ż", "z").replaceAll("ź", "z");
		return s;
	}

	/**
	 * Reacts only to the transaction's coupon status: a warning calls shutdown and an error is
	 * logged. Without a transaction it does nothing.
	 */
	@Override
	public void reset() {
		if ((this.session != null) && (this.session.transaction != null)) {
			CouponStatus couponStatus = this.session.transaction.getCouponStatus();
			if (couponStatus.hasWarning()) {
				shutdown();
			} else if (couponStatus.isError()) {
				this.log.log(Level.SEVERE, couponStatus.getErrorMessage());
			}
		}
	}

	/**
	 * Dispatches on the lane's event name. PosButton7Pressed opens the report menu;
	 * PreTenderState, with an open receipt, asks for bags and warns about unused discount
	 * vouchers; EnterQuantity sells a typed product code in a chosen quantity. Other names do
	 * nothing.
	 */
	@Override
	public void cancelTransaction(String cancelType) {
		if (cancelType.equals("PosButton7Pressed")) {
			ReportType4 reportType;

			String[] availableReports = {MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Raport_fiskalny"),
					MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Raport_stanu_kasy"),
					MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Zamkniecie_zmiany"),
					MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Raport_zamkniecia_dnia_-_serwis_platnosci"),
					MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Raport_ostatniej_transakcji_-_serwis_platnosci"),
					MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Raport_pokwitowan_kart_platniczych")};

			// Menu positions map to report types in list order; any other result gives None, which
			// runReport ignores.
			int choice = this.dialogs.showButtonMenuWithContext(MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Wybierz_typ_raportu"), null, availableReports, false, DataEntryMode.Default, true);
			switch (choice) {
				case 0:
					reportType = ReportType4.FiscalReport;
					break;
				case 1:
					reportType = ReportType4.CashStatusReport;
					break;
				case 2:
					reportType = ReportType4.ShiftClose;
					break;
				case 3:
					reportType = ReportType4.CardPaymentDaily;
					break;
				case 4:
					reportType = ReportType4.CardPaymentLast;
					break;
				case 5:
					reportType = ReportType4.CollectedCardReceipts;
					break;
				default:
					reportType = ReportType4.None;
			}
			this.runReport(reportType);
		} else if (cancelType.equals("PreTenderState") && this.session.isOpen()) {
			// The bag question is skipped once the receipt has been marked finalized.
			if ((this.packageBarcode.length() != 0) && !this.session.isFinalized()) {

				String yesno = this.resources.translate(this.dialogs.getCustomerLanguage(), "REKLAMOWKI", MessageBundle5.forLanguage(this.dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Reklamowki"));

				String yesnoMessage = this.resources.translate(this.dialogs.getCustomerLanguage(), "PODAJ_ILOSC_UZYTYCH_REKLAMOWEK", MessageBundle5.forLanguage(this.dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Podaj_ilosc_uzytych_reklamowek"));

				int amount = this.dialogs.showNumericInput(yesno, yesnoMessage, true,
						"99", true);

				// Zero bags adds nothing and leaves the receipt unfinalized, so the question comes
				// back at the next PreTenderState.
				if (amount > 0) {
					try {
						SaleItem4 item = addItem(this.packageBarcode, null, Integer.toString(amount), null, false);
						ArrayList<SaleItem4> items = new ArrayList<SaleItem4>();
						items.add(item);
						// The bag item is sent to the lane directly, because no scan message
						// carries it.
						this.dialogs.sendItems(items);
						this.session.setFinalized(true);
					} catch (Exception e) {
						this.log.log(Level.SEVERE, "Błąd podczas dodawania opakowania: " + e.toString());
					}
				}

			}
			// Warns when the session's discounts are greater than the sale's getRemaining value,
			// for example 20.00 of discounts against 15.00 remaining.
			if (!this.session.sumDiscounts().isZero() && (this.session.sumDiscounts().compareTo(this.session.transaction.getSession().getRemaining()) == 1)) {
				String caption = this.resources.translate(this.dialogs.getCustomerLanguage(), "BON_RABATOWY", MessageBundle5.forLanguage(this.dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Bon_rabatowy"));
				String text = this.resources.translate(this.dialogs.getCustomerLanguage(), "BON_RABATOWY_NIEWYKORZYSTANY", MessageBundle5.forLanguage(this.dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Bon_rabatowy_niewykorzystany"));
				this.dialogs.showInstructions(caption, text, true, true, (String) null);
			}

		} else if (cancelType.equals("EnterQuantity")) {
			// add multiple products

			ArrayList<SaleItem4> items = new ArrayList<SaleItem4>();
			// getMenuItems may open the receipt here, and its result leads the list sent to the
			// lane.
			items.addAll(getMenuItems());
			if (this.session.isOpen()) {

				String yesno = this.resources.translate(this.dialogs.getCustomerLanguage(), "SPRZEDAZ", MessageBundle5.forLanguage(this.dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Sprzedaz"));

				String yesnoMessage = this.resources.translate(this.dialogs.getCustomerLanguage(), "PODAJ_ILOSC_PRODUKTU", MessageBundle5.forLanguage(this.dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Podaj_ilosc_produktow"));

				int amount = this.dialogs.showMaskedNumericInput(yesno, yesnoMessage, true,
						"99", true, this.soundEnterQuantity);

				if (amount > 0) {

					String productMessage = this.resources.translate(this.dialogs.getCustomerLanguage(), "PODAJ_KOD_PRODUKTU", MessageBundle5.forLanguage(this.dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Podaj_kod_produktu"));

					String productCode = this.dialogs.requestTextInput(yesno, productMessage, true, false, (String) null);

					this.dialogs.showDataNeeded(true);

					if (productCode != null) {
						if (productCode.length() > 0) {
							// Keeps only digits and dots, so "59 0123-45" becomes "59012345".
							productCode = productCode.replaceAll("[^\\d.]", "");
							items.add(addItem(productCode, null, Integer.toString(amount), null, false));
							this.dialogs.sendItems(items);
						}
					}
				}
			}
		}
	}

	/**
	 * Runs the report for the given type; types without a case, such as None, do nothing.
	 */
	private void runReport(ReportType4 reportType) {
		switch (reportType) {
			case FiscalReport:
				this.setStatus(false, true);
				break;
			case CashStatusReport:
				this.printCashStatusReport();
				break;
			case CustomReport:
				this.printCustomReport();
				break;
			case CollectedCardReceipts:
				printCollectedCardReceipts();
				break;
			case CardPaymentDaily:
				printCardPaymentDaily();
				break;
			case CardPaymentLast:
				printCardPaymentLast();
				break;
			case ShiftClose:
				closeShift();
				break;
		}
	}

	/**
	 * Starts a PickUpListGenerator on a new thread named TUiPosNCR.generateXMLPickUpList and
	 * returns at once, without waiting for the generation.
	 */
	public void startPickUpListGeneration(boolean allowRegen) {
		if (!this.pickUpListEnabled) {
			return;
		}

		// Either the schedule check on calendar or allowRegen is enough to start a generator.
		if (ApplicationContext.getSettings().shouldGenerate(this.calendar) || allowRegen) {
			PickUpListGenerator generator = new PickUpListGenerator(this);
			(new Thread(generator, "TUiPosNCR.generateXMLPickUpList")).start();
		}
	}

	/**
	 * Asks for a card with the loyalty-card sound, assigns it to the transaction and marks the
	 * session, then returns the number. A cancel or a failed assignment is thrown with the
	 * Nie_mozna_zarejestrowac_karty_klienta text before the formatted cause.
	 */
	@SneakyThrows
	private String scanCustomerCard() {
		String loyaltyCardNumber = this.dialogs.requestTextInput(MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Karta_klienta"), MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Skanuj_karte_w_celu_dodania_do_paragonu"), true, false, this.soundLoyaltyCard);

		try {
			if (loyaltyCardNumber == null) {
				throw new Exception(MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Dodanie_karty_anulowane"));
			}

			this.session.transaction.getTransactionContext().assignCardNumber(loyaltyCardNumber, null);
			this.session.setCouponIssued(true);
		} catch (Exception e) {
			throw new Exception(MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Nie_mozna_zarejestrowac_karty_klienta") + this.formatError(e));
		}

		return loyaltyCardNumber;
	}

	/**
	 * Asks for a NIP and stores it on the transaction only when ApplicationContext reports the
	 * code as known. A cancel and an unknown code both throw, and askQuestion shows these errors
	 * without a prefix.
	 */
	@SneakyThrows
	private void addNipToReceipt() {
		String nip = this.dialogs.requestTextInput(MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Podaj_NIP"), MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Wpisz_NIP_aby_dodac_na_paragon"), true, false, (String) null);

		if (nip == null) {
			throw new Exception(MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.Dodanie_NIP_anulowane"));
		} else if (ApplicationContext.getInstance().isKnownCode(nip)) {
			this.session.transaction.getTransactionContext().setNip(nip);
		} else {
			throw new Exception(MessageBundle5.forLanguage(dialogs.getCustomerLanguage()).getMessage("TUiPosNCR.NIP_niepoprawny"));
		}
	}

	/**
	 * A code matches a mask of the same length whose text before its first D equals the code's
	 * prefix. For example, mask "2900DDDD" matches "29001234" but not "29011234". A match
	 * registers the card at once. A mask with no D never matches, and errors are logged and count
	 * as no match.
	 */
	private boolean matchesCustomerCardMask(String code) {
		try {
			if (code != null) {
				if (this.loyaltyCardMasks.length > 0) {
					for (String mask : this.loyaltyCardMasks) {
						// Lengths must be equal, so a 12-character code is never tested against an
						// 8-character mask.
						if (code.length() == mask.length()) {
							int delimeter = mask.indexOf("D");
							if (delimeter != -1) {
								String sample = code.substring(0, delimeter);
								mask = mask.substring(0, delimeter);
								if (mask.equals(sample)) {
									this.session.transaction.getTransactionContext().assignCardNumber(code, null);
									this.session.setCouponIssued(true);
									return true;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			this.log.log(Level.SEVERE, "Błąd podczas weryfikowania maski karty klienta: " + e.toString());
		}

		return false;
	}

	/**
	 * Uses the same prefix rule as matchesCustomerCardMask but registers nothing; the matched mask
	 * is logged at INFO level.
	 */
	private boolean matchesCouponMask(String code) {
		try {
			if (code != null) {
				if (this.loyaltyCouponMasks.length > 0) {
					for (String mask : this.loyaltyCouponMasks) {
						if (code.length() == mask.length()) {
							int delimeter = mask.indexOf("D");
							if (delimeter != -1) {
								String sample = code.substring(0, delimeter);
								if (mask.substring(0, delimeter).equals(sample)) {
									this.log.log(Level.INFO, "Dopasowano maskę kuponu lojalnościowego = " + mask);
									return true;
								}
							}
						}
					}
				}
			}
		} catch (Exception eys) {
			this.log.log(Level.SEVERE, "Błąd podczas weryfikowania maski karty kuponu loyalnościowego: " + eys.toString());
		}

		return false;
	}

	/**
	 * Rethrows a printer connection failure as an exception carrying the
	 * Blad_komunikacji_z_drukarka_fiskalna text. With endResult true, the error dialog is shown
	 * first.
	 */
	@SneakyThrows
	private void checkPrinterConnection(boolean endResult) {
		try {
			MainApplication.getCardPrinter().checkConnection();
		} catch (PrinterException2 ex) {
			this.log.log(Level.SEVERE, "Błąd podczas weryfikowania połączenia z drukarką: " + ex.getLocalizedMessage());
			if (endResult) {
				showError(MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Blad_komunikacji_z_drukarka_fiskalna"), MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Blad_komunikacji_z_drukarka_fiskalna") + ex.getLocalizedMessage(), ex);
			}
			throw new Exception(MessageBundle5.forLanguage(dialogs.getLanguage()).getMessage("TUiPosNCR.Blad_komunikacji_z_drukarka_fiskalna") + ex.getLocalizedMessage());
		}
	}

	@Override
	public void hide() {
	}

	@Override
	public boolean isReady() {
		return false;
	}

	/**
	 * Each call returns a new EmptyCallback2 bound to this handler.
	 */
	@Override
	public ReminderListener getReminder() {
		return new EmptyCallback2(this);
	}
}
