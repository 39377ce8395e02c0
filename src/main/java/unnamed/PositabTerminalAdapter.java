/*
 * Connects the cashier application to a PosEngine built on the configured port. Protocol requests
 * arrive as PosService calls and are passed to a ReceiptSession or a CashierOperations helper, and
 * their failures are turned into PosException reply codes. The application's window callbacks open
 * no window; those that carry a message only update the volatile status pair, which lookupArticle
 * reports for CS_EVENT and endSession clears. The constructor registers the object with the
 * database, and dispose stops the engine and then removes that registration.
 */
package unnamed;

import java.awt.Dimension;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JPanel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.Panel2;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MainWindow;
import pl.com.galnolix.pcpos7.application.main.ReminderListener;
import pl.com.galnolix.pcpos7.application.main.StartupReason;
import pl.com.galnolix.positab.AccountState;
import pl.com.galnolix.positab.ArticleLine;
import pl.com.galnolix.positab.Command;
import pl.com.galnolix.positab.Detail;
import pl.com.galnolix.positab.EngineFactory;
import pl.com.galnolix.positab.EventLevel;
import pl.com.galnolix.positab.PaymentType;
import pl.com.galnolix.positab.PosEngine;
import pl.com.galnolix.positab.PosException;
import pl.com.galnolix.positab.PosService;
import pl.com.galnolix.positab.ReplyCode;
import pl.com.galnolix.positab.SignStatus;
import pl.com.galnolix.positab.Ticket;
import pl.com.galnolix.positab.Transaction;

/**
 * Headless MainWindow that also serves the PosService protocol: dialogs are only logged, and the
 * last shown message is kept as status for the CS_EVENT query. update must run before any
 * session, device or command call, since those fields are null until then.
 */
public class PositabTerminalAdapter implements ConnectListener, MainWindow, PosService {

	/**
	 * Read only in the constructor; every configured field below is copied from it there.
	 */
	private final SectionParams settings;
	protected final Logger2 logger;
	/**
	 * Null until update creates it; dispose checks for null, so shutting down before update is
	 * allowed.
	 */
	private PosEngine device = null;
	/**
	 * Created in update around the same engine as session.
	 */
	private CashierOperations deviceCommands;
	private final int port;
	private final boolean fullLog;
	private final boolean vvrMode;
	protected final String fiscalReportCode;
	protected final String periodicReportShortCode;
	protected final String periodicReportFullCode;
	protected final String cashStatusReportCode;
	protected final String printCardReceiptsCode;
	protected final String printCardReportCode;
	protected final String printCardLastTransactionCode;
	/**
	 * Only the exact text EV_ERROR makes a payment failure set EV_ERROR; any other value,
	 * including a different case, gives EV_INFO.
	 */
	protected final String paymentErrorMode;
	private ReceiptSession session = null;
	/**
	 * Written by the dialog callbacks, pay and endSession, and read by lookupArticle for CS_EVENT;
	 * volatile so a write in one thread is visible to a later read in another.
	 */
	private volatile EventLevel status = EventLevel.EV_NONE;
	/**
	 * Starts empty, so CS_EVENT reports only the level until some message is stored.
	 */
	private volatile String statusMessage = "";

	public PositabTerminalAdapter(SectionParams config) {
		this.settings = config;
		this.logger = LoggerFactory.createChildLogger("ITB", MainApplication.getLogger());
		this.port = this.settings.getIntOr("Port", 25801);
		this.fullLog = this.settings.getBooleanOr("FullLog", true);
		this.vvrMode = this.settings.getBooleanOr("VVRMode", false);
		this.fiscalReportCode = this.settings.getStringOr("OperationCodeFiscalReport", "");
		this.periodicReportShortCode = this.settings.getStringOr("OperationCodePeriodicReportShort", "");
		this.periodicReportFullCode = this.settings.getStringOr("OperationCodePeriodicReportFull", "");
		this.cashStatusReportCode = this.settings.getStringOr("OperationCodeCashStatusReport", "");
		this.printCardReceiptsCode = this.settings.getStringOr("OperationCodePrintCardReceipts", "");
		this.printCardReportCode = this.settings.getStringOr("OperationCodePrintCardReport", "");
		this.printCardLastTransactionCode = this.settings.getStringOr("OperationCodePrintCardLastTransaction", "");
		this.paymentErrorMode = this.settings.getStringOr("PaymentErrorMode", "EV_ERROR");

		// dispose removes this same registration.
		MainApplication.getDatabase().addFilter(this);
	}

	@Override
	public EventQueueCallback createPanel(String title, int style, boolean isKeyboard, boolean enableInput, boolean allowCancel, boolean skipConfirm) {
		// Returns a new logger-bound callback instead of building any panel; every argument is
		// ignored.
		return new EventQueueCallback(new LoggerAdapter(this.logger), 0L, true, 0);
	}

	@Override
    public EventQueueCallback createPanelWithHandler(String title, int style, boolean isKeyboard, boolean enableInput, boolean allowCancel, boolean skipConfirm, KeyboardButton handler) {
		return new EventQueueCallback(new LoggerAdapter(this.logger), 0L, true, 0);
	}

	@Override
	public void showMessage(String title, String info) {
		// Logging is skipped when the same text is already the stored message, so repeats of one
		// message are logged once, but the status is still set each time.
		if (!this.statusMessage.equals(info)) {
		logger.log(
				Level.FINE,
				"Próba wyświetlenia okna: " + title + " | " + info
				);
		}
		this.status = EventLevel.EV_INFO;
		this.statusMessage = info;
	}

	@Override
	public boolean askConfirmation(String title, String info, String details, boolean isError) {
		// Returns false at once without waiting for any input, after recording the text as the
		// status message.
		if (!this.statusMessage.equals(info)) {
			logger.log(
					Level.FINE,
					"Próba wyświetlenia okna z pytaniem: " + title + " | " + info + " | " + details
					);
		}
		this.status = EventLevel.EV_INFO;
		this.statusMessage = info;
		return false;
	}

	@Override
	public void showWarning(String variant, String message) {
		if (!this.statusMessage.equals(message)) {
			logger.log(
					Level.FINE,
					"Próba wyświetlenia okna z przyciskiem OK: " + variant + " | " + message
					);
		}
		this.status = EventLevel.EV_INFO;
		this.statusMessage = message;
	}

	@Override
	public void showError(String detail, String info, Exception exception) {
		if (!this.statusMessage.equals(info)) {
		logger.log(
				Level.FINE,
				"Próba wyświetlenia okna z wyjątkiem: " + detail + " | " + info + " | " + exception.toString()
				);
		}
		// This is the only dialog callback that sets EV_ERROR; the other message callbacks set
		// EV_INFO, while showList and the dialog factories leave the status untouched.
		this.status = EventLevel.EV_ERROR;
		this.statusMessage = info;
	}

	@Override
	public void showList(String title, String info, List itmes) {
		// Logs on every call, with no duplicate check, and does not change the status.
		logger.log(
				Level.FINE,
				"Próba wyświetlenia okna z listą wyboru: " + title + " | " + info + " | " + itmes.toString()
				);
	}

	@Override
	public void showInfo(String title, String body) {
		if (!this.statusMessage.equals(body)) {
		logger.log(
				Level.FINE,
				"Próba wyświetlenia okna z wyjątkiem: " + title + " | " + body
				);
		}
		this.status = EventLevel.EV_INFO;
		this.statusMessage = body;
	}

	@Override
	public void showKeyboardDialog(IconProvider action, Key2 keyboard, String title, String info, String firstLabel, String secondLabel) {
	}

	@Override
	public YesNoOption createDialog(String title, String info) {
		// Delegates with no keyboard, so the answer is NO like every other dialog.
		return this.createKeyboardDialog(title, info, (Key2) null);
	}

	@Override
	public YesNoOption createKeyboardDialog(String title, String info, Key2 inputBox) {
		logger.log(
				Level.FINE,
				"Próba wyświetlenia okna z pytaniem: " + title + " | " + info
				);
		// Every question is answered NO without waiting for input.
		return YesNoOption.NO;
	}

	@Override
	public YesNoOption createLinkedDialog(String name, String info,
			IconProvider button, String label, String label2, IconProvider button2) {
		logger.log(
				Level.FINE,
				"Próba wyświetlenia okna z pytaniem: " + name + " | " + info
				);
		return YesNoOption.NO;
	}

	@Override
	public YesNoOption createKeyboardLinkedDialog(String title, String info, Key2 keyboard, IconProvider action, String details) {
		logger.log(
				Level.FINE,
				"Próba wyświetlenia okna z pytaniem: " + title + " | " + info + " | " + details
				);
		return YesNoOption.NO;
	}

	@Override
	public void addPanel(String variant, JPanel content) {
	}

	@Override
	public Dimension getPreferredSize() {
		// Zero size, as nothing is ever drawn.
		return new Dimension(0,0);
	}

	@Override
	public void onDbTypeChanged(DatabaseMode state) {
		// nothing to do
	}

	@Override
	public void onDbWriteModeChanged(ListenerB event) {
		// nothing to do
	}

	@Override
	public void onItemAdded(DatabaseEvent state) {
		// nothing to do
	}

	@Override
	public void onItemRemoved(DatabaseEvent state) {
		// nothing to do
	}

	@Override
	public void onDbStateChanged(ListenerD event, Exception exception) {
		// nothing to do
	}

    @Override
    public void onError(Exception exception) {
        // nothing to do
    }

	@Override
	public PosSession3 getSession() {
		// Builds a new listener on each call; nothing is cached.
		return new DefaultDeviceListener();
	}

	@Override
	public Panel2 getPanel() {
		// authenticate, lookupArticle, openTicket and findArticle cast this result to
		// DataCacheLoader, so it must stay of that type.
		return DataCacheLoader.getInstance(this);
	}

	@Override
	public void update() throws PosOperationException { // cały start systemu
		// Core init runs first; if it throws, nothing below runs and device, deviceCommands and
		// session stay null.
		MainApplication.getCoreService().init();
		this.device = EngineFactory.create(this.logger, this, this.port,
				this.fullLog);
		// The command helper and the session share one engine instance.
		this.deviceCommands = new CashierOperations(this, this.device);
		this.session = new ReceiptSession(this.device, this.logger, this.vvrMode);
	}

	@Override
	public void dispose() {
		if (this.device != null) {
			// The engine is stopped before the registration is removed, and only if update created
			// it.
			this.device.stop();
		}
		MainApplication.getDatabase().removeFilter(this);
	}

	@Override
	public void showMessage(String status) {
		// nothing to do
	}

	@Override
	public void setStatus(boolean shortReport, boolean skipConfirmation) {
		try {
			// Opens and at once closes a card-printer operation, then requests a daily fiscal
			// report under the current operator's code.
			final ConnectionControl control = ReceiptRefundFactory.createOperation(
					MainApplication.getCardPrinter());
			control.open();
			control.close();
			try {
				// A PosOperationException from the report is ignored; a FiscalReportException from
				// any step is only logged at SEVERE and not rethrown.
				MainApplication.getCashierEventSource()
					.dailyFiscalReport(MainApplication.getCoreService().getCashier().getOperator().getCode());
			} catch (PosOperationException e) { }
		} catch (FiscalReportException e) {
			this.logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	@Override
	public void refresh() {
		// nothing to do
	}

	@Override
	public void hide() {
		// nothing to do
	}

	@Override
	public SaleRef getSale() {
		// There is no sale object in this mode.
		return null;
	}

	@Override
	public void setSelection(Integer op, boolean enable) {
		// nothing to do
	}

	@Override
	public Ticket getTicket() {
		return session.buildDocument();
	}

	@Override
	public void openAccount() {
		try {
			// Any failure is only logged, unlike beginReceipt, which turns the same failure into
			// ID_450.
			session.cancelSession(true);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	@Override
	public void authenticate(String voucher, String key) throws PosException {
		((DataCacheLoader) getPanel()).setCredentials(voucher, key);
		try {
			MainApplication.getCoreService().login(
					StartupReason.LDC_ProgramStarting, new ShiftOpenPolicy());
			((DataCacheLoader) getPanel()).verifyLogin();

		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new PosException(e);
		}
	}

	@Override
	public void beginReceipt() throws PosException {
		try {
			// The session is cancelled before logout; if cancelling fails, logout is not tried and
			// ID_450 is thrown, while a logout failure gives ID_550.
			session.cancelSession(true);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new PosException(e, ReplyCode.ID_450);
		}
		try {
			MainApplication.getCoreService().logout(new DefaultOptions(), true);
		} catch (LogoutException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new PosException(e, ReplyCode.ID_550);
		}
	}

	@Override
	public String lookupArticle(String code) throws PosException {
		try {
			// An unknown name makes valueOf throw, which the catch below turns into ID_510, as it
			// does the default case and any failing lookup; for example, LC_CURCY gives
			// LC_CURCY:PLN.
			final Command command = Command.valueOf(code);
			String detail = null;
			switch (command) {
			case SI_MODEL: detail = MainApplication.getProgramTitle(); break;
			case SI_SOFTW: detail = MainApplication.getVersion(); break;
			case SI_SCRP: detail = "2.3"; break;
			case SI_SYSID: detail = Integer.toString(MainApplication.getCardPrinter().getRegisterNumber()); break;
			case LC_CNTRY: detail = "PL"; break;
			case LC_CURCY: detail = "PLN"; break;
			case LC_SEPCH: detail = "."; break;
			case LC_FRACT: detail = "2"; break;
			case LC_WEIGHT: detail = "kg"; break;
			// Reports 1 when the session has bank terminal 1, otherwise 0; TC_BANK2 does the same
			// for terminal 2.
			case TC_BANK: detail = session.hasTerminal(1) ? "1" : "0"; break;
			case TC_BANK2: detail = session.hasTerminal(2) ? "1" : "0"; break;
			case TC_CASH: detail = "1"; break;
			case TC_STORE: detail = "0"; break;
			case TC_FLUSH: detail = "1"; break;
			case PC_CR: detail = "1"; break;
			case PC_SFU: detail = "0"; break;
			case MS_SRBC: detail = "0"; break;
			case MS_BCPFX: detail = ""; break;
			// The level text is followed by a colon and the message only when a message is stored,
			// so the reply reads CS_EVENT:level:message, or CS_EVENT:level after endSession.
			case CS_EVENT: detail = String.format("%s%s", this.status.toString(),
						this.statusMessage.length() > 0 ? ":" + this.statusMessage : ""); break;
			case CS_SIGN: detail = (((DataCacheLoader) this.getPanel()).testConnection() ? SignStatus.SS_ON : SignStatus.SS_OFF).toString(); break;
			case CS_ACCNT: detail = session.getStatus(); break;
			case AI_STAMP: detail = "0:0.00"; break;
			case PC_SPU: detail = "0"; break;
			default: throw new PosException();
			}
			// Each reply is the command name, a colon and the detail.
			return String.format("%s:%s", command.toString(), detail);
		} catch (Exception e) {
			throw new PosException(e, ReplyCode.ID_510);
		}
	}

	@Override
	public Ticket openTicket(String voucher) throws PosException {
		try {
			// The connection check comes first; a failed check and any later failure all become
			// ID_531, and the original cause is not kept.
			if (!((DataCacheLoader) this.getPanel()).testConnection()) {
				throw new PosException();
			}
			session.open(voucher, true);
			return session.buildDocument();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PosException(ReplyCode.ID_531);
		}
	}

	@Override
	public Ticket listTicket() throws PosException {
		try {
			// The session is closed before the document is built from it.
			session.close();
			return session.buildDocument();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PosException(ReplyCode.ID_531);
		}
	}

	@Override
	public ArticleLine findArticle(String voucher) throws PosException {
		// The connection check sits outside the try, so its ID_550 reaches the caller unchanged.
		if (!((DataCacheLoader) this.getPanel()).testConnection()) {
			throw new PosException(ReplyCode.ID_550);
		}
		try {
			// The operation runs before the article is added by code; a PosException from either
			// step is rethrown as is, and any other failure becomes ID_511.
			deviceCommands.executeOperation(voucher);
			return session.addByCode(voucher);
		} catch (PosException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PosException(e, ReplyCode.ID_511);
		}
	}

	@Override
	public ArticleLine registerArticle(String sku, String name, String value, String line) throws PosException {
		try {
			// Receipt errors are mapped as ITEM_NOT_FOUND to ID_511, NONE to ID_531 and any other
			// type to ID_513 with its message.
			return session.addItem(sku, name, value);
		} catch (ReceiptEditingException e) {
			if (e.getErrorType() == ReceiptError.ITEM_NOT_FOUND) {
				throw new PosException(ReplyCode.ID_511);
			} else if (e.getErrorType() == ReceiptError.NONE) {
				throw new PosException(ReplyCode.ID_531);
			} else {
				throw new PosException(e.getMessage(), ReplyCode.ID_513);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PosException(e.getMessage(), ReplyCode.ID_513);
		}
	}

	@Override
	public Transaction pay(PaymentType paymentType, String details) throws PosException {
		// Accepted only in AS_CLOSED; otherwise ID_531 is thrown before the status is touched.
		if (session.getState() != AccountState.AS_CLOSED) {
			throw new PosException(ReplyCode.ID_531);
		}
		try {
			// finishReceipt runs both before the payment and again after the result check.
			session.finishReceipt(paymentType);
			final Transaction result = session.pay(paymentType, details);
			if (!result.isVoided()) {
				throw new PosException(result.getDetail().toString(), ReplyCode.ID_542);
			}
			session.finishReceipt(paymentType);
			return result;
		} catch (PosException e) {
		    // Failures store a level chosen by paymentErrorMode and a message, so a later CS_EVENT
		    // query reports the payment error; a PosException is then rethrown unchanged.
		    if (paymentErrorMode.equals("EV_ERROR"))
		        this.status = EventLevel.EV_ERROR;
		    else
		        this.status = EventLevel.EV_INFO;
		    this.statusMessage = "Błąd podczas płatności - " + e.getLocalizedMessage();
			logger.log(
					Level.SEVERE,
					"Błąd podczas płatności: " + e.getLocalizedMessage()
					);
			throw e;
		} catch (Exception e) { 
            if (paymentErrorMode.equals("EV_ERROR"))
                this.status = EventLevel.EV_ERROR;
            else
                this.status = EventLevel.EV_INFO;
			this.statusMessage = "Błąd podczas płatności - " + e.getLocalizedMessage();
			logger.log(
					Level.SEVERE,
					"Błąd podczas płatności: " + e.getLocalizedMessage()
					);
			// Any other failure is reported as ID_542 carrying the FI_TECH detail.
			throw new PosException(Detail.FI_TECH.toString(), ReplyCode.ID_542);
		}
	}

	@Override
	public void updateArticle(String code, String text) throws PosException {
		// Not supported in this mode; cancelArticle and deleteItem answer with the same code.
		throw new PosException(ReplyCode.ID_502);
	}

	@Override
	public String getStatus() throws PosException {
		// Always refused with ID_561.
		throw new PosException(ReplyCode.ID_561);
	}

	@Override
	public void cancelAccount() throws PosException {
		// Allowed only in AS_ENDING or AS_IDLE; in any other state ID_531 is thrown and the
		// session is not reset.
		if (session.getState() != AccountState.AS_ENDING &&
			session.getState() != AccountState.AS_IDLE)
        { throw new PosException(ReplyCode.ID_531); }
		session.resetState();
	}

	@Override
	public void endSession() {
		// Clears the level and message, so the next CS_EVENT reports EV_NONE with no message.
		this.resetStatus();
	}

	@Override
	public Ticket closeAccount() throws PosException {
		try {
			// Only builds the document from the session and does not change its state.
			return session.buildDocument();
		} catch (Exception e) {
			throw new PosException(ReplyCode.ID_531);
		}
	}

	@Override
	public void cancelArticle(String voucher) throws PosException {
		throw new PosException(ReplyCode.ID_502);
	}

	@Override
	public void resetSession() { }

	@Override
	public ArticleLine findArticleDetails(String code) throws PosException {
		try {
			// Receipt errors become ID_511; a scale still measuring or empty gives ID_512, and
			// every other failure gives ID_502.
			return session.weighItem(code);
		} catch (ReceiptEditingException e) {
			throw new PosException(ReplyCode.ID_511);
		} catch (ScaleException e) {
			if (e.getCategory() == ScaleErrorType.MEASUREMENT_NOT_FINISHED ||
				e.getCategory() == ScaleErrorType.SCALE_IS_EMPTY) {
				throw new PosException(e, ReplyCode.ID_512);
			} else {
				throw new PosException(e, ReplyCode.ID_502);
			}
		} catch (Exception e) {
			throw new PosException(e, ReplyCode.ID_502);
		}
	}

	@Override
	public ArticleLine registerArticleWithCode(String code, String name, String value) throws PosException {
		try {
			// Passes code and value to removeItem; errors map as in registerArticle, except the
			// fallback is ID_502 and other exceptions lose their message.
			return session.removeItem(code, value);
		} catch (ReceiptEditingException e) {
			if (e.getErrorType() == ReceiptError.ITEM_NOT_FOUND) {
				throw new PosException(ReplyCode.ID_511);
			} else if (e.getErrorType() == ReceiptError.NONE) {
				throw new PosException(ReplyCode.ID_531);
			} else {
				throw new PosException(e.getMessage(), ReplyCode.ID_502);
			}
		} catch (Exception e) {
			throw new PosException(ReplyCode.ID_502);
		}
	}

	@Override
	public Ticket deleteItem(String code) throws PosException {
		throw new PosException(ReplyCode.ID_502);
	}

	@Override
	public String checkCode(String voucher) throws PosException {
		// Delegates without wrapping, so any PosException from the helper reaches the caller as
		// is.
		return deviceCommands.startOperation(voucher);
	}

	private void resetStatus() {
		this.status = EventLevel.EV_NONE;
		this.statusMessage = "";
	}

	@Override
	public boolean isReady() {
		// Always false.
		return false;
	}

    @Override
    public ReminderListener getReminder() {
        // Each call returns a new listener bound to this adapter.
        return new TerminalCallbackAdapter(this);
    }
}
