/*
 * Connects the sales application to a remote client that drives sales over a request protocol.
 * Each PosClient request records its RequestInfo in session, makes sure an operator is logged in
 * and a receipt is open, and then works on the sale held in transactionState. It pushes receipt
 * lines, totals and status events back through the display connection. The MainWindow methods turn
 * application prompts into callback requests over that same connection once a session exists;
 * before that they log the message or show a local Swing dialog. update() creates the connection
 * and calls listen(), then releases resources and exits. Database-mode changes arrive separately
 * and are read under a lock when a receipt header is built.
 */
package unnamed;

import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.xml.sax.SAXException;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.Cashier;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MainWindow;
import pl.com.galnolix.pcpos7.application.main.Panel2;
import pl.com.galnolix.pcpos7.application.main.ReminderListener;
import pl.com.galnolix.pcpos7.application.main.SalesReport;
import pl.com.galnolix.pcpos7.application.main.StartupReason;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Acts as the application's main window, as the client behind the request connection, and as a
 * database listener. All three roles share the single transactionState and the session last set by
 * a request.
 */
final class PosBcHandler extends PosEventAdapter implements
		ConnectListener, PosClient, MainWindow {

	// Konfiguracja
	private final Logger2 logger;
	/**
	 * Section settings, read in the constructor and also written back: setOperatorId stores
	 * LastOperatorId here so ensureOperatorLoggedIn can log in again.
	 */
	private final SectionParams config;
	/**
	 * Read from ScaleWeightDivider, 100 when absent, and handed only to the request handler
	 * created in update().
	 */
	private final int scaleWeightDivider;
	/**
	 * PCLCouponName setting, empty when absent; passed to getTenderIds when the voucher menu is
	 * built.
	 */
	private final String operatorState;
	/**
	 * IgnoreWRFlag setting, false when absent, passed to every WeightItemSet built in addItem.
	 */
	private final boolean ignoreWrFlag;

	// Połączenia z Pinpad
	private PinpadConnection display = null;

	// Aktualnie realizowane żądanie
	private final TenderManager transactionState;
	/**
	 * Null until the first request arrives; showInfo and the dialog methods use it to choose
	 * between a remote callback and a local fallback, and its request id addresses every callback.
	 */
	private RequestInfo session = null;

	/**
	 * Null until onDbTypeChanged first reports a mode; a null value leaves the no-server line off
	 * the receipt header.
	 */
	private DatabaseMode dbState = null;

	/**
	 * Registers this object as a database filter, which is how onDbTypeChanged and the other
	 * database callbacks reach it; dispose removes that registration.
	 */
	PosBcHandler(final SectionParams params) {
		super();
		this.logger = LoggerFactory.createChildLogger("PBC",
				MainApplication.getLogger());
		this.config = params;
		this.ignoreWrFlag = config.getBooleanOr("IgnoreWRFlag", false);

		// ReceiptStornoItemsVisible, true when absent, is the only setting handed to the tender
		// manager.
		transactionState = new TenderManager(params.getBooleanOr(
				"ReceiptStornoItemsVisible", true));
		scaleWeightDivider = config.getIntOr("ScaleWeightDivider", 100);
		operatorState = config.getStringOr("PCLCouponName", "");

		MainApplication.getDatabase().addFilter(this);
	};

	@Override
	public Dimension getPreferredSize() {
		// A zero size keeps this window from claiming any screen space.
		return new Dimension(0, 0);
	}

	// ***************************************
	// Destruktor
	// ***************************************
	@Override
	public void dispose() {
		MainApplication.getDatabase().removeFilter(this);
	}

	// ***************************************
	// Klasy do panelu operatora
	// ***************************************
	@Override
	public Panel2 getPanel() {
		return CacheLoader.getInstance(this);
	};

	@Override
	public PosSession3 getSession() {
		return new SessionFactory2(this);
	}

	// ***************************************
	// Klasy wykorzystywane do komunikatów na ekranie
	// ***************************************
	@Override
	public EventQueueCallback createPanel(final String heading,
			final int rightButtonLabelID, final boolean cancelButton,
			final boolean clearButton, final boolean helpButton,
			final boolean numberLock) {
		// Builds the same logging callback no matter what the arguments are;
		// createPanelWithHandler returns an identical one.
		return new EventQueueCallback(new LoggerAdapter(logger), 0L, true, 0);
	};

	@Override
	public EventQueueCallback createPanelWithHandler(final String heading,
			final int rightButtonLabelID, final boolean cancelButton,
			final boolean clearButton, final boolean helpButton,
			final boolean numberLock, final KeyboardButton internalHandlerButton) {

		return new EventQueueCallback(new LoggerAdapter(logger), 0L, true, 0);
	};

	// ***************************************
	// Implementacja MainWindow
	// ***************************************
	@Override
	public void showError(final String title, final String msg,
			final Exception e) {
		// Routes errors through showInfo with a "(!)" prefix on the title; the exception itself is
		// not passed on.
		this.showInfo("(!) " + title, msg);
	}

	@Override
	public void showInfo(final String title, final String msg) {
		// Before the first request there is no remote screen, so only the message text goes to the
		// log at SEVERE and the title is dropped.
		if (session == null) {
			logger.log(Level.SEVERE, msg);
		} else {
			// An empty title is replaced by a fixed heading so the remote dialog never shows a
			// blank caption.
			final String realTitle = title.length() == 0 ? "Wystąpił problem. Potrzebna interwencja."
					: title;
			// Info prosty - ma 1 opcję OK
			UserSelection ok = ModelFactory.createUserSelection(true,
					"OK", 0);
			DataField2 field = ModelFactory.createDataField(
					DataType2.CHOICE, 0, realTitle, "", new UserSelection[] { ok }, 0, 0, true, false);
			CallbackRequest crq = ModelFactory.createCallbackRequest(false,
					AuthorityLevel.OPERATOR, realTitle, msg,
					"Header extension", new DataField2[] { field },
					CallbackType.GENERICCALLBACK, session.getRequestId(), 1);
			try {
				// The answer to this one-button dialog is not read; send failures are logged and
				// never reach the caller.
				display.sendCallback(crq, 0);
			} catch (final Throwable th) {
				logger.log(Level.SEVERE,"Błąd podczas realizacji callback",th);
			}
		}
	}

	@Override
	public void showMessage(final String title, final String message) {
		showInfo(title, message);
	}

	@Override
	public boolean askConfirmation(final String title, final String message,
			final String checkboxName, final boolean checked) {
		System.out.println("showInfoMessageWithCheckBox()");
		return false;
	}

	@Override
	public void showWarning(final String title, final String msg) {
		showInfo(title, msg);
	}

	@Override
	public void showKeyboardDialog(final IconProvider keyboardIcon,
			final Key2 initialKey, final String argument2,
			final String argument3, final String argument4,
			final String argument5) {

	}

	@Override
	public YesNoOption createDialog(final String title, final String msg) {
		// Delegates with no initial key, so createDialog behaves exactly like
		// createKeyboardDialog.
		return createKeyboardDialog(title, msg, (Key2) null);
	}

	@Override
	public YesNoOption createKeyboardDialog(final String title,
			final String message, final Key2 initialKey) {
		// With no session yet, the question is asked through a local Swing yes/no dialog, and any
		// answer other than YES counts as NO.
		if (session == null) {
			final int option = JOptionPane.showConfirmDialog(null,
					message, title, JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			return option == JOptionPane.YES_OPTION ? YesNoOption.YES : YesNoOption.NO;
		}
		else {
			// An empty third label makes askChoice offer only the NIE and TAK buttons.
			return askChoice(title, message, "");
		}
	}

	@Override
	public YesNoOption createKeyboardLinkedDialog(final String title,
			final String message, final Key2 initialKey, final IconProvider keyboardIcon, final String option1) {

		if (session == null) {
			final int option = JOptionPane.showConfirmDialog(null,
					message, title, JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			return option == JOptionPane.YES_OPTION ? YesNoOption.YES : YesNoOption.NO;
		}
		else {
			// option1 becomes the label of a third button; a YES from it maps to OPTION1.
			return askChoice(title, message, option1);
		}
	}

	/**
	 * Sends a choice callback with NIE as value 0 and TAK as value 1, plus a third value 2 when
	 * selections is not empty. The value of the first result is then parsed and mapped back: "2"
	 * gives OPTION1. A cancel, an unknown value, a parse failure or a send failure all end as NO.
	 */
	private YesNoOption askChoice(final String title, final String message,
			final String selections) {
		// Info z opcjami TAK / NIE i opcjonalną trzecią opcją
		UserSelection no = ModelFactory.createUserSelection(false, "NIE", 0);
		UserSelection yes = ModelFactory.createUserSelection(true, "TAK", 1);
		UserSelection opt = ModelFactory.createUserSelection(false, selections,
				2);
		// An empty title falls back to a fixed question heading.
		String realTitle = title.length() == 0 ? "Odpowiedz na pytanie."
				: title;
		UserSelection[] options;
		if (selections.length() == 0) {
			options = new UserSelection[] { no, yes };
		} else {
			options = new UserSelection[] { no, yes, opt };
		}
		DataField2 field = ModelFactory.createDataField(DataType2.CHOICE,
				0, realTitle, "", options, 0, 0, true, false);
		CallbackRequest crq = ModelFactory.createCallbackRequest(false,
				AuthorityLevel.OPERATOR, realTitle, message,
				"Header extension", new DataField2[] { field },
				CallbackType.GENERICCALLBACK, session.getRequestId(), 1);
		try {
			CallbackResult result = display.sendCallback(crq, 0);
			if (!result.isCancelled()) {
				// new Integer throws NumberFormatException on a non-numeric value; the Throwable
				// catch below logs it and the method returns NO.
				switch (new Integer(result.getResults()[0].getValue())) {
				case 0:
					return YesNoOption.NO;
				case 1:
					return YesNoOption.YES;
				case 2:
					return YesNoOption.OPTION1;
				default:
					return YesNoOption.NO;
				}
			}
		} catch (final Throwable th) {
			logger.log(Level.SEVERE,"Błąd podczas realizacji callback",th);
		}
		return YesNoOption.NO;
	}

	/**
	 * Each option's value is its index in selections, so the parsed answer is directly the
	 * caller's array index. A cancel or any failure returns -1 when the prompt can be cancelled
	 * and 0 when it cannot. For example, printReceipt passes two labels with isCancelable false,
	 * so an error comes back as 0, its "stop" choice.
	 */
	private int askIndexedChoice(final String title, final String message,
			final String[] selections, boolean isCancelable) {

		UserSelection[] options = new UserSelection[selections.length];
		for (int i = 0; i < options.length; i++) {
			options[i] = ModelFactory.createUserSelection(false,
					selections[i], i);
		}
		DataField2 field = ModelFactory.createDataField(DataType2.CHOICE,
				0, "", "", options, 0, 0, true, false);
		CallbackRequest crq = ModelFactory.createCallbackRequest(
				isCancelable, AuthorityLevel.OPERATOR, title, message,
				"Header extension", new DataField2[] { field },
				CallbackType.GENERICCALLBACK, session.getRequestId(), 1);
		try {
			CallbackResult result = display.sendCallback(crq, 0);
			if (result.isCancelled()) {
				if (isCancelable) {
					return -1;
				} else {
					return 0;
				}
			} else {
				// A non-numeric answer throws NumberFormatException, which falls into the catch
				// below and gives the same fallback as a cancel.
				return Integer.valueOf(result.getResults()[0].getValue());
			}
		} catch (final Throwable th) {
			if (isCancelable) {
				return -1;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Initializes the core service, then builds the request handler with this object as its client
	 * and starts it. Once listen returns, the application's resources are released and the process
	 * exits.
	 */
	@Override
	public void update() throws PosOperationException {
		if (isHandlerReady()) {
			MainApplication.getCoreService().init();
			// Uruchom obsługę żądań
			display = ModelFactory.createRequestHandler(logger, this,
					scaleWeightDivider);
			display.listen();
		}

		MainApplication.releaseResources();
		System.exit(0);
	}

	private boolean isHandlerReady() {
		return true; // Zawsze gotowy
	}

	// ***************************************
	// Implementacja PosClient
	// ***************************************
	@Override
	public void sendAck(final RequestInfo requestInfo, final int postState,
			final boolean isPosbcReady) throws PosbcException {

		// The session is stored first so that callbacks raised during the login below can reach
		// the remote screen.
		this.session = requestInfo;
		try {
			// Reports CONNECTED_TO_POS for this request. This event and the operator login share
			// one try, so a failure in either is rethrown as INTERNAL_POSBC_ERROR carrying the
			// cause's message.
			display.sendStatusEvent(requestInfo.getRequestId(), ModelFactory
					.createStatusEvent(DeviceType.POSBCStatus,
							PosStatusCode.CONNECTED_TO_POS, Severity.INFO, ""));

			setOperatorId(requestInfo.getOperatorId());
		} catch (Exception e) {
			throw new PosbcException(PosErrorCode.INTERNAL_POSBC_ERROR, e.getMessage());
		}
	}

	/**
	 * Zapewnij zalogowanie operatora
	 */
	private void setOperatorId(String operatorId) throws PosOperationException, OperatorLoginException, ConfigException2, LogoutException, DataException {
        // s keeps the id of the operator currently logged in, so login runs only when
        // the id changes. The id is stored as LastOperatorId for re-login in
        // ensureOperatorLoggedIn.
        if (!CacheLoader.getInstance(this).s.equals(operatorId)) {
            // login() reads s as the credential (CacheLoader.showLoginDialog), so it is set first
            // and cleared again when the login fails.
            CacheLoader.getInstance(this).s = operatorId;
            // Login runs with a shift-open handler bound to this window, so any prompts it raises
            // go through the MainWindow methods above.
            try {
                MainApplication.getCoreService().login(
                        StartupReason.LDC_ProgramStarting,
                        new ShiftOpenHandlerAlt(this));
            } catch (Exception e) {
                CacheLoader.getInstance(this).s = "";
                throw e;
            }
            // The id is stored only after the login succeeded, because a failure has already
            // rethrown.
            config.setString("LastOperatorId", operatorId);
            return;
        }
    }
	@Override
	public PosbcStatus getDeviceInfo() {
		// Inside an open sale the status carries the document number and current totals; otherwise
		// it carries only the state.
		if (transactionState.isSaleOpen()) {
			return new VersionInfo(StatusSource.IN_TRANSACTION,
					transactionState.sale.getDocumentNumber(), transactionState
							.getTotals());
		} else {
			return new VersionInfo(StatusSource.NOT_IN_TRANSACTION);
		}
	}

	@Override
	public SaleResult addItem(RequestInfo requestInfo, String itemId,
			boolean alreadyScaled, String key, String unitID, INumber qty,
			INumber scaleReading, INumber price, INumber amountDue,
			INumber adjustmentSign, String taxID, String expDate, boolean addToRepository)
			throws PosbcException {
		// Collects the items reported back to the client: at most one added line, or at most one
		// removed line.
		List<SaleItem6> itemList = new ArrayList<SaleItem6>();
		this.session = requestInfo;

		// Zapewnij zalogowanie operatora
		ensureOperatorLoggedIn();

		// ensureOperatorLoggedIn sits above this try, so its PosbcException reaches the caller as
		// it is rather than wrapped.
		try {
			// Otwórz nagłówek paragonu
			printHeader(requestInfo.getRequestId());
			String code;
			// A non-empty itemId takes priority over key, and only key goes through
			// normalizeItemCode. When both are empty the request fails with ITEM_NOT_FOUND.
			if (itemId.length() > 0) {
				code = itemId;
			} else if (key.length() > 0) {
				code = normalizeItemCode(key);
			} else {
				throw new PosbcException(
						PosErrorCode.ITEM_NOT_FOUND);
			}
			// When addToRepository is false the code is scanned and added to the sale; when it is
			// true the branch below looks for a matching line and removes it.
			if (!addToRepository) {
				// Dodawanie pozycji
				PinpadHandler pinpad = new PinpadHandler(this, display,
						requestInfo.getRequestId(), false, config);
				ScanResultProvider scanner = transactionState.lineSet.getProvider();
				WeightItemSet weightItem = new WeightItemSet(scaleReading,
						amountDue, qty, false, pinpad, ignoreWrFlag);

				// Scan errors are not thrown here. WeightItemSet keeps them in lastException,
				// which is checked after the sale item has been built.
				scanner.scan(code, weightItem, AddMode.NO,
						false);
				// Sprawdź co dodano
				Product2 io = transactionState.lineSet.getProvider().getProduct();
				INumber saleQty;
				INumber saleWeight;
				// An integral quantity is reported as a count with zero weight, and a fractional
				// one as a weight with zero count. For example, 3 gives qty 3 and weight 0, while
				// 0.455 gives qty 0 and weight 0.455.
				if (transactionState.lineSet.getQuantity()
						.isIntegral()) {
					saleQty = transactionState.lineSet.getQuantity();
					saleWeight = TNumbersFactory.ZERO;
				} else {
					saleQty = TNumbersFactory.ZERO;
					saleWeight = transactionState.lineSet.getQuantity();
				}
				// The item is built from the scanned line before the error check, so it reads the
				// line's data while the scan is still uncommitted.
				itemList.add(ModelFactory.createSaleItem(translateProductName(transactionState.lineSet.getCode()), io
						.getName(), saleQty, saleWeight,
						transactionState.lineSet.getPrice(),
						WeightItemSet.parseAmountCode(io), false));
				// Obsłuż błędy
				if (weightItem.lastException != null) {
					// Rolls the pending line back before rethrowing, so a failed scan leaves
					// nothing in the sale; only a clean scan reaches commit.
					transactionState.lineSet.rollback();
					throw weightItem.lastException;
				}
				transactionState.lineSet.commit();
			} else {
				// Znajdź pozycję i usuń
				ReceiptRepository register = transactionState.register;
				// Lines that cannot be read are skipped rather than aborting the search.
				for (int i = 0; i < register.count(); i++) {
					SaleLine l;
					try {
						l = register.getSaleLine(i);
					} catch (ReceiptEditingException ex) {
						continue;
					}


					if (code.equals(l.getCode())) {
						// The first non-zero value among scaleReading, amountDue and price is used
						// as the quantity to match.
						INumber itemQty = TNumbersFactory.ZERO;
						if (!scaleReading.isZero()) {
							itemQty = scaleReading;
						} else if (!amountDue.isZero()) {
							itemQty = amountDue;
						} else if (!price.isZero()) {
							itemQty = price;
						}

						// A line is removed only when no quantity was given or the given one
						// equals the line's quantity. For example, a line of 2 with price 2 is
						// removed, but with price 1 the search moves on to the next line with the
						// same code. The break stops after the first removal.
						if (itemQty.isZero()
								|| itemQty
										.compareTo(l.getQuantity()) == 0) {
							// Usuń pozycję
							transactionState.sale.getLines().removeLine(i, true);
							INumber removedQty;
							INumber removedWeight;
							if (l.getQuantity()
									.isIntegral()) {
								removedQty = l.getQuantity();
								removedWeight = TNumbersFactory.ZERO;
							} else {
								removedQty = TNumbersFactory.ZERO;
								removedWeight = l.getQuantity();
							}
							// Removed items are reported with amount code 0 and the trailing flag
							// set to true, unlike added items.
							SaleItem6 removedItem = ModelFactory.createSaleItem(
									translateProductName(l.getCode()), l.getProvider().getProduct().getName(),
									removedQty, removedWeight, l.getPrice(), 0, true);
							itemList.add(removedItem);
							break;
						}
					}
				}
			}

			// A zero sale total makes printStornoLines skip lines the client already has, so only
			// newly added lines are sent again.
			boolean voidMode = transactionState.sale.getTotal().isZero();

			// Sprawdź co jest teraz w PCPos repository
			printStornoLines(requestInfo.getRequestId(), voidMode);
			// Podaj Posbc aktualny stan
			display.sendTotalsEvent(requestInfo.getRequestId(), transactionState
					.getTotals());
		} catch (PosbcException e) {
			// PosbcExceptions pass through unchanged; any other failure is wrapped as
			// INTERNAL_POSBC_ERROR with its message.
			throw e;
		} catch (Exception e) {
			throw new PosbcException(PosErrorCode.INTERNAL_POSBC_ERROR,
					e.getMessage());
		}
		return new GroupsHolder(this, itemList.toArray(new SaleItem6[itemList.size()]));
	}

	private String normalizeItemCode(String code) {
		// Only 11-character keys go through normalizeEan; keys of any other length are used as
		// they are.
		if (code.length() == 11) {
			return StringUtils.normalizeEan(code);
		} else {
			return code;
		}
	}

	/**
	 * For each register line, builds up to four 38-column text lines and sends them as Add if the
	 * client has not seen the line id yet, or as Modify if it has. When withTotal is true, lines
	 * the client already has are skipped. Whether a line has been seen is decided by couponResults
	 * before reconcileItemIds updates it, so a line goes out as Add once and as Modify on later
	 * calls. Errors are only logged, so a call can stop partway through.
	 */
	private void printStornoLines(int requestId, boolean withTotal) {
		final int columns = 38;
		ReceiptRepository register = transactionState.register;
		try {
			for (int i = 0; i < register.count(); i++) {
				int lineNo = register.getLineId(i);
				ItemAction action = transactionState.couponResults
						.contains(lineNo) ? ItemAction.Modify : ItemAction.Add;
				if (action == ItemAction.Modify && withTotal) {
					continue;
				} else {
					String header = "--------------  STORNO ---------------";
					String quantity = String.format("%s x %szł", register.getQuantityAt(i)
							.toStringFormattedNoTrailingZeros(3), register.getPriceAt(i)
							.toStringFormatted("0.00"));
					// The name is fitted to the width left after the quantity text and one space,
					// so the joined line is exactly 38 columns. A 10-character quantity part
					// leaves 27 columns for the name.
					String productName = StringUtils.fit(register.getNameAt(
							i), columns - quantity.length() - 1, columns
							- quantity.length() - 1, ' ');
					String qtyTotal = String.format("%s %s", productName,
							quantity);
					String totalPrice = String.format("= %szł", register
							.getTotalAt(i).toStringFormatted("0.00"));
					// Left-pads the total with spaces to the full width so it appears
					// right-aligned.
					while (totalPrice.length() < columns) {
						totalPrice = " " + totalPrice;
					}
					INumber discount = register.getDiscountAt(i);
					String discountInfo = String.format("(RABAT: %szł)",
							discount.toStringFormatted("0.00"));
					while (discountInfo.length() < columns) {
						discountInfo = " " + discountInfo;
					}

					List<ReceiptLine5> lines = new ArrayList<ReceiptLine5>();
					// The STORNO banner line is added only for voided lines.
					if (register.isVoidAt(i)) {
						lines.add(new ReceiptLine5(TextAlignment.left,
								ReceiptSection.LineItem,
								PosMessageType.ItemSale, false, header));
					}
					lines.add(new ReceiptLine5(TextAlignment.left,
							ReceiptSection.LineItem, PosMessageType.ItemSale,
							false, qtyTotal));
					lines.add(new ReceiptLine5(TextAlignment.left,
							ReceiptSection.LineItem, PosMessageType.ItemSale,
							false, totalPrice));
					// The discount line goes out only when the line carries a non-zero discount.
					if (!discount.isZero()) {
						lines.add(new ReceiptLine5(TextAlignment.left,
								ReceiptSection.LineItem,
								PosMessageType.ItemSale, false, discountInfo));
					}

					display.sendReceiptEvent(requestId, action, lineNo,
							lines.toArray(new ReceiptLine5[lines.size()]));
				}
			}
			// Usuń z listy PosC pozycje które zostały z tej listy usunięte
			for (Integer id : reconcileItemIds()) {
				display.sendReceiptEvent(requestId, ItemAction.Remove, id,
						new ReceiptLine5[] {});
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Brings couponResults in line with the register. Every current line id is added, and ids no
	 * longer present are removed and returned. For example, couponResults {1,2,3} and register ids
	 * {1,3,4} leave couponResults as {1,3,4} and return [2]. Unreadable lines are logged and left
	 * out, so their ids can also be returned as removed.
	 */
	private Integer[] reconcileItemIds() throws ReceiptEditingException {
		ReceiptRepository register = transactionState.register;
		ArrayList<Integer> itemIds = new ArrayList<Integer>();
		for (int i = 0; i < register.count(); i++) {
			try {
				itemIds.add(Integer.valueOf(register.getLineId(i)));
			} catch (ReceiptEditingException ex) {
				logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
		}
		for (int itemId : itemIds) {
			if (!transactionState.couponResults.contains(itemId)) {
				transactionState.couponResults.add(itemId);
			}
		}
		// Jakie pozycje są na liście PosC, a ich nie ma w repository?
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int itemId : transactionState.couponResults) {
			if (!itemIds.contains(itemId)) {
				list.add(itemId);
			}
		}
		// Zaktualizuj listę
		transactionState.couponResults.removeAll(list);
		// Usuń z listy PosC
		return list.toArray(new Integer[list.size()]);
	}

	private String translateProductName(String itemCode) {
		try {
			// Formats the code through the barcode pattern found for it and turns each '?' into
			// '0'. If the lookup or the formatting fails, the raw code is returned.
			return MainApplication.getDatabase().getPrinter()
					.find(itemCode).format(itemCode).replace('?', '0');
		} catch (PosOperationException e) {
			return itemCode;
		} catch (BarcodeFormatException e) {
			return itemCode;
		}
	}

	private void requireTransaction() throws PosbcException {
		// Guards the requests that need an open sale, failing with TRANSACTION_NOT_ACTIVE
		// otherwise.
		if (!transactionState.isSaleOpen()) {
			throw new PosbcException(
					PosErrorCode.APPLICATION_NOT_IN_PROPER_STATE_TRANSACTION_NOT_ACTIVE);
		}
	}

	@Override
	public TenderResult addTender(RequestInfo requestInfo, TenderType3 tenderType,
			INumber amountTendered, INumber giftCardID, String extraData,
			boolean credit) throws PosbcException {
		this.session = requestInfo;

		// Przerwij, gdy nie ma aktywnej transakcji
		requireTransaction();

		SaleItemState tenderServices = null;
		SaleSession saleSession = transactionState.sale.getSession();
		boolean docPrinted = false;
		INumber change = TNumbersFactory.ZERO;
		String selectedName = "";
		String selectedDescription = "";
		boolean couponTender = false;
		try {
			SaleItemView currency = transactionState.getDefaultCurrency();
			// Credit goes to the card terminal, Debit to the voucher menu, and EBTCash to the
			// tax-id prompt; any other type is registered directly with the amount as received.
			if (tenderType == TenderType3.Credit) {
				// Płatność kartą

				// Odlicz kwotę już zapłaconą
				amountTendered = amountTendered.subtract(transactionState.amountPaid);
				if (amountTendered.signum() > 0) {
					// A cancelled card session returns zero, so the tender is registered with a
					// zero amount.
					amountTendered = runCardPayment(requestInfo, amountTendered);
					transactionState.amountPaid = amountTendered;
				}
			} else if (tenderType == TenderType3.Debit) {
				// Płatność bonami
				if (amountTendered.signum() > 0) {
					PaymentSelection result = runVoucherPayment(requestInfo, amountTendered, currency);
					amountTendered = result.amount;
					selectedName = result.tenderName;
					selectedDescription = result.tenderCode;
					couponTender = result.couponTender;
				}
				// A zero voucher result, whether from the menu's cancel, a failed code or a
				// rejected overpayment, ends the request with ADD_TENDER_ERROR.
				if (amountTendered.isZero()) {
					throw new PosbcException(PosErrorCode.ADD_TENDER_ERROR,
							"Zrezygnowano z płatności");
				}
			} else if (tenderType == TenderType3.EBTCash) {
				// Prośba o NIP
				addCustomerTaxId(requestInfo);
				// The tax-id step registers no tender; with tenderServices left null, the returned
				// tender has an empty payment id.
				amountTendered = TNumbersFactory.ZERO;
			}

			// Zarejestruj płatność
			if (tenderType != TenderType3.EBTCash) {
				tenderServices = transactionState.findTender(currency, tenderType, selectedName,
						selectedDescription);
				TenderTotals state = transactionState.getTotals();
				if (!couponTender) {
					// Oblicz resztę
					change = state.saleTotal.subtract(state.remainder
							.add(amountTendered));
				} else {
					// Coupon tenders already got their value from applyTender, so the tendered
					// amount is left out here and not added to the tender below.
					change = state.saleTotal.subtract(state.remainder);
				}
				if (change.signum() < 0) {
					change = change.negate();
				} else if (change.signum() > 0) {
					change = TNumbersFactory.ZERO;
				}
				if (!couponTender) {
					tenderServices
							.setAmount(tenderServices.getAmount().add(
									amountTendered));
				}
				if (!change.isZero()) {
					currency.setChange(change);
				}
				// Zapisz płatność
				tenderServices.apply();
				currency.commit();
				saleSession.commit();
			}
			// Totals are read before printReceipt, which resets transactionState on success, so
			// the event below still describes the finished sale.
			TenderTotals state = transactionState.getTotals();
			// Drukuj paragon
			try {
				// printReceipt returns true only when nothing was due and the receipt was printed
				// and completed; while money is still owed, no receipt is printed and the
				// transaction stays open.
				if (printReceipt()) {
					docPrinted = true;
				}
			} catch (Exception e) {
				// Awaryjnie: reszta równa sumie sprzedaży
				state.change = state.saleTotal;
			}
			// Podaj Posbc aktualny stan
			display.sendTotalsEvent(requestInfo.getRequestId(), state);
			// Info dla POS że transakcja kończona
			if (docPrinted) {
				// The client is told the transaction ended only after a receipt was actually
				// printed.
				display.sendTransactionStatusEvent(requestInfo.getRequestId(),
						TransactionEvent.TRANSACTION_END);
			}
		} catch (PosbcException e) {
			throw e;
		} catch (Exception e) {
			throw new PosbcException(PosErrorCode.ADD_TENDER_ERROR, e
					.getMessage());
		}
		Tender tender = ModelFactory.createTender(amountTendered, docPrinted,
				change, tenderServices != null ? tenderServices.getPaymentType().getId().toString() : "", tenderType, false);
		return new FlaggedItem(this, false, tender);
	}

	private INumber runCardPayment(RequestInfo requestInfo, INumber cardPayment) throws PosbcException, ServiceException7 {
		// The card service is always taken from the empty-name configuration, and its
		// requiresCardData flag decides how the pinpad handler is built.
		CardReader2 deviceConfig = MainApplication.getFuelPumpLink().getService("");
		PinpadHandler pinpad = new PinpadHandler(this, display,
				requestInfo.getRequestId(), deviceConfig
						.requiresCardData(), config);

		TransactionData prepareOperation = buildSaleRequest(cardPayment);
		TransactionHandler2 cardTerminal = deviceConfig.createHandler(pinpad);

		// Monitoring records bracket the terminal session; the second one records whether the
		// payment was accepted.
		MonitoringFactory.builder.addSimpleRecord(
				ModuleRegistry.undefinedModule,
				CardPaymentResources.sessionStartDescriptor, "");

		cardTerminal.processSession(prepareOperation);

		MonitoringFactory.builder.addSimpleRecord(
				ModuleRegistry.undefinedModule,
				CardPaymentResources.paymentAcceptedDescriptor,
				String.valueOf(prepareOperation.isSuccessful()));

		// Cancellation is checked before success, so a cancelled session gives zero and is not
		// treated as a decline.
		if (pinpad.isCancelled2()) {
			return TNumbersFactory.ZERO;
		}

		else if (prepareOperation.isSuccessful()) {
			return cardPayment;
		} else { // Płatność nie zaakceptowana
			// A declined payment plays the error sound and fails with the pinpad's status text as
			// the message.
			MainApplication.getSoundEventHandler().handleEvent(
					SoundEvent.st_Error);
			throw new PosbcException(
					PosErrorCode.ADD_TENDER_ERROR,
					pinpad.getStatus());
		}
	}

	/**
	 * Lets the customer choose a voucher tender from a menu and then asks for either its value or
	 * a coupon code. The result holds the accepted amount and, separately, the amount actually
	 * entered. A cancel at any step removes the tender, resends lines and totals, and returns
	 * zero.
	 */
	private PaymentSelection runVoucherPayment(RequestInfo requestInfo, INumber voucherPayment, SaleItemView currency)
			throws IOException, SAXException, PosbcException, PhoneException, SaleException, RuleException2 {
		String selectedName = "";
		String selectedDescription = "";
		SaleItemState tenderServices = null;
		boolean couponTender = false;

		String[] tenders = transactionState.getTenderIds(
				currency, operatorState);
		String[] tenderCodes = transactionState.getCouponCodes(currency);
		// The tender names plus a trailing "Anuluj" entry are joined with ';' into one menu
		// string. For example, names A and B give "A;B;Anuluj".
		String[] tendersAndCancel = new String[tenders.length + 1];
		for (int i = 0; i < tenders.length; i++) {
			tendersAndCancel[i] = tenders[i];
		}
		tendersAndCancel[tenders.length] = "Anuluj";
		PinpadHandler pinpad = new PinpadHandler(this, display,
				requestInfo.getRequestId(), false, config);

		StringBuilder buff = new StringBuilder();
		for (String s : tendersAndCancel) {
			buff.append(s + ";");
		}
		if (buff.toString().endsWith(";")) {
			buff.delete(buff.length() - 1, buff.length());
		}

		DialogResponse selection = pinpad.buildPrompt(
				ButtonSet2.Menu,
				"Wybierz formę płatności", buff.toString(), InputType.AlphaNum, 20, 15, UserRole.CUSTOMER);
		ContextType choice;
		if (selection.getText().equals("Anuluj")) {
			choice = ContextType.ctNone;
			voucherPayment = TNumbersFactory.ZERO;
		} else {
			// Jakie miała id (dla kuponów)
			for (int i = 0; i < tenders.length; i++) {
				// The code is taken from the same index as the chosen name, and only when the code
				// list is at least as long as the name list; otherwise the description stays
				// empty.
				if (tenders[i].equals(selection.getText())
						&& tenderCodes.length >= tenders.length) {
					selectedDescription = tenderCodes[i];
				}
			}
			// utwórz kartę tendera
			tenderServices = transactionState.findTender(currency,
					TenderType3.Debit, selection.getText(), selectedDescription);
			INumber tenderSum = tenderServices.getAmount();
			try {
				tenderServices.setAmount(TNumbersFactory.ONE);
				tenderServices.setAmount(tenderSum);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Sprawdź listę pozycji
			printStornoLines(requestInfo.getRequestId(), false);
			// Podaj Posbc aktualny stan
			display.sendTotalsEvent(requestInfo.getRequestId(), transactionState
					.getTotals());

			choice = ContextType.ctOther;
			voucherPayment = TNumbersFactory.ZERO;
			selectedName = selection.getText();
			// A tender counts as a coupon when its external id is non-empty and not "Spoof";
			// coupons ask for a code, other tenders ask for a value.
			if (tenderServices.getPaymentType().getExternalId() != null
					&& tenderServices.getPaymentType().getExternalId().length() > 0
					&& !tenderServices.getPaymentType().getExternalId().equals("Spoof")) {
				couponTender = true;
			} else {
				couponTender = false;
			}
		}

		if (!couponTender) {
			if (choice != ContextType.ctNone) {
				DialogResponse voucherResponse = pinpad
						.buildPrompt(
								ButtonSet2.OkCancel,
								"Podaj wartość \""
										+ selectedName + "\"",
								String.format("Do zapłaty: %szł.\nBony %s\nWpisz wartość bonów.",
										transactionState.getTotals().getBalanceDue().toStringFormatted("0.00"),
										selection.getText()),
								InputType.Num, 20, 120, UserRole.OPERATOR);
				switch (voucherResponse.getResult()) {
				case Ok:
					try {
						voucherPayment = TNumbersFactory
								.createNumber(voucherResponse.getText());
					} catch (NumberFormatException nfe) {
						voucherPayment = TNumbersFactory.ZERO;
					}
					break;
				default:
					// Cancelling the value prompt removes the tender created above and refreshes
					// the client, so no empty tender is left on the sale.
					tenderServices.remove();
					// Sprawdź listę pozycji
					printStornoLines(requestInfo.getRequestId(), false);
					// Podaj Posbc aktualny stan
					display.sendTotalsEvent(requestInfo.getRequestId(),
							transactionState.getTotals());
					choice = ContextType.ctNone;
					voucherPayment = TNumbersFactory.ZERO;
					selectedName = "";
					selectedDescription = "";
					break;
				}
			}
		} else {
			DialogResponse voucherResponse = pinpad
					.buildPrompt(
							ButtonSet2.OkCancel,
							"Podaj kod bonu \""
									+ selectedName + "\"",
							String.format("Do zapłaty: %szł.\nBony %s\nWpisz kod bonu.",
									transactionState.getTotals().getBalanceDue()
											.toStringFormatted("0.00"), selection
											.getText()),
							InputType.Num, 20, 120, UserRole.CUSTOMER);
			switch (voucherResponse.getResult()) {
			case Ok:
				try {
					// The coupon's value comes from applyTender. A FlaggedException gives zero but
					// keeps the tender; only a cancel removes it.
					voucherPayment = transactionState.applyTender(
							tenderServices, voucherResponse.getText());
				} catch (FlaggedException ex) {
					voucherPayment = TNumbersFactory.ZERO;
				}
				break;
			default:
				tenderServices.remove();
				// Sprawdź listę pozycji
				printStornoLines(requestInfo.getRequestId(), false);
				// Podaj Posbc aktualny stan
				display.sendTotalsEvent(requestInfo.getRequestId(),
						transactionState.getTotals());
				choice = ContextType.ctNone;
				voucherPayment = TNumbersFactory.ZERO;
				selectedName = "";
				selectedDescription = "";
				break;
			}
		}
		// The entered amount is kept here before the overpayment check can reset voucherPayment to
		// zero.
		INumber actualPayment = voucherPayment;
		// Może podano płatność przekraczającą sumę?
		if (voucherPayment.compareTo(
				transactionState.getTotals().getBalanceDue()) > 0 && !couponTender) {
			// change is the amount by which the payment exceeds the balance due.
			INumber change = transactionState.getTotals()
					.getBalanceDue().subtract(voucherPayment).negate();
			// An overpaying voucher is rejected only when its tender does not open the drawer and
			// hasRemainingDue is false. For example, balance 30 and voucher 50 give change 20: a
			// cash tender of 10 rejects the voucher, while a cash tender of 25 keeps it.
			if (!tenderServices.getPaymentType().isOpenDrawer()
					&& !hasRemainingDue(change)) {
				tenderServices.remove();
				// Sprawdź listę pozycji
				printStornoLines(requestInfo.getRequestId(), false);
				// Podaj Posbc aktualny stan
				display.sendTotalsEvent(requestInfo.getRequestId(),
						transactionState.getTotals());
				choice = ContextType.ctNone;
				voucherPayment = TNumbersFactory.ZERO;
				selectedName = "";
				selectedDescription = "";
			}
		}
		return new PaymentSelection(this, voucherPayment,
				actualPayment, selectedName, selectedDescription, couponTender);
	}

	private void addCustomerTaxId(RequestInfo requestInfo) throws PosbcException {
		// Prezentuj formatkę i czekaj na odpowiedź
		PinpadHandler pinpad = new PinpadHandler(this, display,
				requestInfo.getRequestId(), false, config);
		DialogResponse prompt = pinpad.buildPrompt(ButtonSet2.OkCancel,
				"NIP",
				"Podaj NIP aby dodać na paragon",
				InputType.Num, 20, 120, UserRole.CUSTOMER);
		// Only an OK with a code accepted by isKnownCode stores the number on the sale. Anything
		// else fails with ADD_TENDER_ERROR, which addTender passes on unchanged.
		switch (prompt.getResult()) {
		case Ok:
			if (ApplicationContext.getInstance().isKnownCode(
					prompt.getText())) {
				transactionState.sale.getTransactionContext()
						.setNip(prompt.getText());
			} else {
				throw new PosbcException(PosErrorCode.ADD_TENDER_ERROR,
						"NIP nieprawidłowy");
			}
			break;
		default:
			throw new PosbcException(PosErrorCode.ADD_TENDER_ERROR,
					"Anulowano podanie NIP");
		}
	}

	/**
	 * Returns true only when the default-currency cash tender already holds more than change; a
	 * lookup failure becomes ADD_TENDER_ERROR.
	 */
	private boolean hasRemainingDue(INumber change) throws PosbcException {
		try {
			SaleItemState cash = transactionState.findTender(transactionState.getDefaultCurrency(), TenderType3.Cash, "",
					"");
			if (cash.getAmount().compareTo(change) <= 0) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			throw new PosbcException(PosErrorCode.ADD_TENDER_ERROR);
		}
	}

	private TransactionData buildSaleRequest(INumber cardPayment) throws PosbcException {
		String cashier = "";
		int nrTerminala = 0;
		try {
			// The terminal number and the cashier name fall back to 0 and an empty string with a
			// warning, but missing company payment data fails the request.
			nrTerminala = MainApplication.getDatabase().getCount();
		} catch (Exception e) {
			logger.log(Level.WARNING, e.getMessage());
		}
		try {
			cashier = MainApplication.getCoreService().getCashier().getSettings().getOperatorName();
		} catch (PosOperationException e) {
			logger.log(Level.WARNING, e.getMessage());
		}

		Company firma;
		try {
			firma = MainApplication.getDatabase().getDiscounts().getPaymentInfo();
		} catch (ShiftException e) {
			logger.log(Level.SEVERE, e.getMessage());
			throw new PosbcException(PosErrorCode.INTERNAL_POSBC_ERROR,
					e.getMessage());
		}
		// The sale operation carries the current sale's document number, so it must be built while
		// the sale is still open.
		return PaymentFactory
				.createOperation(
						CpdOperation.CPD_Sale,
						false,
						cardPayment,
						TNumbersFactory.ZERO,
						MainApplication.getCardPrinter().getRegisterNumber(),
						transactionState.sale.getDocumentNumber(),
						nrTerminala,
						cashier,
						firma,
						"",
						transactionState.sale.getPaymentSettings(),
						MainApplication.getProgramTitle(),
						MainApplication.getVersion(),
						MainApplication.getLicenseDate());
	}

	private boolean printReceipt() throws ReceiptEditingException {
		// The amount due is read once, before the loop, so retries after a failure do not check it
		// again.
		INumber due = transactionState.sale.getSession().getRemaining();
		while (true) {
			try {
				if (due.signum() > 0) {
					return false;
				} else {
					// Printing runs asynchronously; await blocks until the monitor reports
					// completion, and only then is the sale completed and the state reset.
					BlockingTaskMonitor actionHandler = new BlockingTaskMonitor();
					transactionState.sale.print(actionHandler, new LoyaltyBridgeAlt(this, this), DocumentType6.RECEIPT);
					actionHandler.await();

					transactionState.sale.complete();

					transactionState.reset();
					return true;
				}
			} catch (Exception e) {
				String[] selections = new String[] { "Przerwij",
						"Spróbuj ponownie" };
				// On each failure the operator chooses between stopping and retrying. A retry runs
				// the whole print again, while stopping, or a failed prompt, which also yields 0,
				// rethrows the error.
				if (askIndexedChoice("Problem z wydrukiem lub zapisem paragonu - decyduj",
								describePrinterError(e) + "\n\nSpróbuj rozwiązać problem i naciśnij \"Spróbuj ponownie\".",
								selections, false) == 0) {
					throw e; // Przestań próbować
				}
			}
		}
	}

	/**
	 * Walks the cause chain in a loop, without recursion. The first ReceiptHandledException whose
	 * handler has a non-empty message yields a text with the description, the printer message and
	 * the error code. If none does, the top-level message is returned.
	 */
	private String describePrinterError(Exception e) {
		Throwable cause = e;
		String message = e.getMessage();
		// Bez rekurencji
		do {
			if (cause instanceof ReceiptHandledException) {
				if (((ReceiptHandledException) cause).getHandler() != null
						&& ((ReceiptHandledException) cause).getHandler()
								.getMessage().length() != 0) {
					ReceiptHandledException exception = (ReceiptHandledException) cause;
					message = String.format("\n\nOpis: \"%s\"\nBłąd drukarki: \"%s\"\nNumer błędu: %d",
							exception.getLocalizedMessage(), exception
									.getHandler().getMessage(), exception.getHandler()
									.getCode());
					break;
				}
			}
			cause = cause.getCause();
		} while (cause != null);
		return message;
	}

	@Override
	public TenderTotalsView getTransactionState() {
		// Reports the live totals of the current transaction state.
		return transactionState.getTotals();
	}

	@Override
	public void requestAuthorization(final RequestInfo requestInfo,
			final String cardID, final String newCardID) throws PosbcException {
		this.session = requestInfo;
		String targetCard;
		// A non-empty newCardID takes priority over cardID. When both are empty the request fails
		// before any login or receipt is opened.
		if (newCardID.length() != 0) {
			targetCard = newCardID;
		} else if (cardID.length() != 0) {
			targetCard = cardID;
		} else {
			throw new PosbcException(PosErrorCode.INTERNAL_POSBC_ERROR,
					"Nie można zarejestrować karty klienta");
		}
		String newKey = normalizeCardNumber(targetCard);
		// Every failure below, including a login error from ensureOperatorLoggedIn, is rewrapped
		// with the normalized card number and the cause's message.
		try {
			// Zapewnij zalogowanie operatora
			ensureOperatorLoggedIn();
			// Zapewnij otwarcie nagłówka paragonu
			printHeader(requestInfo.getRequestId());
			// Przypisz kartę do paragonu
			transactionState.sale.getTransactionContext()
					.assignCardNumber(newKey, null);
			// Pokaż listę pozycji
			printStornoLines(requestInfo.getRequestId(), false);
			// Podaj Posbc aktualny stan
			display.sendTotalsEvent(requestInfo.getRequestId(), transactionState
					.getTotals());
		} catch (Exception e) {
			throw new PosbcException(
					PosErrorCode.INTERNAL_POSBC_ERROR,
					"Nie można zarejestrować karty klienta o kodzie " + newKey + ".\n\n" + e.getMessage());
		}
	}

	/**
	 * Twelve-character keys with either of the two prefixes only get a check digit. Keys of up to
	 * five characters are padded with leading zeros to twelve, given a check digit, and then lose
	 * their first character: "123" becomes "000000000123" before that step. Every other key is
	 * returned as it is.
	 */
	private String normalizeCardNumber(String key) {
		/*
		 * Numery do 5 znaków są uzupełniane zerami do 12 cyfr i przeliczane
		 * jak kod karty klienta.
		 */
		final int checksumOffset = 1;
		if (key.length() == 12 && key.startsWith("707")) {
			return StringUtils.withCheckDigit(key);
		} else if (key.length() == 12 && key.startsWith("204")) {
			return StringUtils.withCheckDigit(key);
		} else if (key.length() <= 5) {
			StringBuilder builder = new StringBuilder(key);
			while (builder.length() < 12) {
				builder.insert(0, '0');
			}
			return new StringBuilder(StringUtils.withCheckDigit(builder.toString()))
					.substring(checksumOffset);
		} else {
			return key;
		}
	}

	@Override
	public SuspendResult getReceipt(final RequestInfo requestInfo, final boolean wasSuspended)
			throws PosbcException {
		// The session is recorded even though this request always fails.
		this.session = requestInfo;
		throw new PosbcException(PosErrorCode.INTERNAL_POSBC_ERROR,
				"Wstrzymywanie transakcji nie jest obsługiwane.");
	}

	@Override
	public TenderProvider getSignature(final RequestInfo requestInfo,
			final boolean transactionReleased) throws PosbcException {
		// Przerwij, gdy nie ma aktywnej transakcji
		requireTransaction();

		// Pobierz listę pozycji
		ItemsProvider result = new ItemsProvider(this);
		finishTransaction2();
		return result;
	}

	/**
	 * The cancel and the reset are guarded separately, so the reset still runs when the cancel
	 * fails; both failures are only logged.
	 */
	private void finishTransaction2() {
		try {
			transactionState.sale.cancel(true, null);
		} catch (ReceiptEditingException ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		try {
			transactionState.reset();
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	@Override
	public VoidResult getCardInfo(final RequestInfo requestInfo, final boolean readOnly)
			throws PosbcException{
		// The session is recorded even though this request always fails.
		this.session = requestInfo;
		throw new PosbcException(PosErrorCode.INTERNAL_POSBC_ERROR,
				"Anulowanie ostatniej pozycji nie jest obsługiwane");
	}

	@Override
	public ItemLookupResult lookupItems(RequestInfo requestInfo, String itemId,
			String description, int actualDiscountType2, INumber qty,
			INumber fixedDiscount, boolean pos2Discount) throws PosbcException {
		this.session = requestInfo;
		// The percentage must be greater than 0 and less than 100: 100 and 0 are both rejected,
		// while 50 is accepted. These checks run outside the try, so their messages reach the
		// client unchanged.
		if (fixedDiscount.compareTo(TNumbersFactory.HUNDRED) >= 0) {
			throw new PosbcException(
					PosErrorCode.INVALID_ARGUMENT_ITEM_PRICE_REQUIRED,
					"Wartość nie może być wyższa, niż 99");
		} else if (fixedDiscount.compareTo(TNumbersFactory.ZERO) <= 0) {
			throw new PosbcException(
					PosErrorCode.INVALID_ARGUMENT_ITEM_PRICE_REQUIRED,
					"Wartość musi być większa od 0");
		}
		try {
			// Zapewnij zalogowanie operatora
			ensureOperatorLoggedIn();
			// Zapewnij otwarcie nagłówka paragonu
			printHeader(requestInfo.getRequestId());
			// With pos2Discount the rate applied is zero, yet the entry returned below still shows
			// fixedDiscount.
			if (pos2Discount) {
				transactionState.sale.applyDiscount(
						DiscountMode.RATE, TNumbersFactory.ZERO,
						DiscountSource2.NOT_DEFINED);
			} else {
				transactionState.sale.applyDiscount(
						DiscountMode.RATE, fixedDiscount,
						DiscountSource2.NOT_DEFINED);
			}
			// Pokaż listę pozycji
			printStornoLines(requestInfo.getRequestId(), false);
			// Podaj Posbc aktualny stan
			display.sendTotalsEvent(requestInfo.getRequestId(), transactionState
					.getTotals());
			// Przygotuj rezultaty analizy
			ItemInfo4 entry = new PriceEntry(this,
					"---- RABAT PROCENTOWY ----", "1", TNumbersFactory.ONE,
					fixedDiscount, false);
			return new ItemsHolder(this, new ItemInfo4[] { entry });
		} catch (final Exception e1) {
			// Any failure in this block, including a login error, is reported with the same fixed
			// message and its cause is dropped.
			throw new PosbcException(
					PosErrorCode.INTERNAL_POSBC_ERROR,
					"Nie można zarejestrować kuponu");
		}
	}

	private void printHeader(int requestId) throws IOException, SAXException, ReceiptEditingException, PosOperationException, ConfigException, SaleException, ShiftException {
		// The header is built only when a new sale is started, so repeated requests within one
		// sale send it once.
		if (!transactionState.isSaleOpen()) {
			transactionState.startSale();
			display.sendTransactionStatusEvent(requestId, TransactionEvent.TRANSACTION_START);
			final String separatorLine = "--------------------------------------";
			String cashierName = "";
			Cashier cashier = MainApplication.getCoreService().getCashier();
			if (cashier != null) {
				cashierName = cashier.getFirstName() + " "
						+ cashier.getLastName();
			}
			// The 10-character label plus a name right-aligned in 28 columns, and truncated to 28,
			// fill the 38-column line; the transaction line is 15 plus 23 characters in the same
			// way.
			String assistantLine = String.format("Asystent: %28s", StringUtils
					.truncate(cashierName, 28));
			String transactionLine = String.format("Nr transakcji: %23d",
					transactionState.sale.getDocumentNumber());

			List<ReceiptLine5> lines = new ArrayList<ReceiptLine5>();
			lines.add(new ReceiptLine5(TextAlignment.left,
					ReceiptSection.Header, PosMessageType.StoreHeader, false,
					"              DZIEŃ DOBRY!            "));
			lines.add(new ReceiptLine5(TextAlignment.left,
					ReceiptSection.Header, PosMessageType.StoreHeader, false,
					separatorLine));
			lines.add(new ReceiptLine5(TextAlignment.left,
					ReceiptSection.Header, PosMessageType.StoreHeader, false,
					assistantLine));
			lines.add(new ReceiptLine5(TextAlignment.left,
					ReceiptSection.Header, PosMessageType.StoreHeader, false,
					transactionLine));
			DatabaseMode state = getDbState();
			// The no-server line is added only for DbLocal and DbNone; a dbState that is still
			// null leaves it out.
			if (state == DatabaseMode.DbLocal
					|| state == DatabaseMode.DbNone) {
				lines.add(new ReceiptLine5(TextAlignment.left,
						ReceiptSection.Header, PosMessageType.StoreHeader,
						false, "      BRAK POŁĄCZENIA Z SERWEREM      "));
			}
			lines.add(new ReceiptLine5(TextAlignment.left,
					ReceiptSection.Header, PosMessageType.StoreHeader, false,
					separatorLine));
			// The whole header is sent as one Add under the fixed line id 9999.
			display.sendReceiptEvent(requestId, ItemAction.Add, 9999,
					lines.toArray(new ReceiptLine5[lines.size()]));
		}
	}

	/**
	 * getCashier throwing PosOperationException is taken to mean no operator is logged in, and the
	 * last stored operator id is logged in again. A failure in that re-login tells the operator to
	 * reset the register.
	 */
	void ensureOperatorLoggedIn() throws PosbcException {
		try {
			MainApplication.getCoreService().getCashier();
		} catch (PosOperationException ex) {
			try {
				setOperatorId(config.getString(
						"LastOperatorId"));
			} catch (Exception e) {
				throw new PosbcException(
						PosErrorCode.INTERNAL_POSBC_ERROR,
						"Błąd podczas logowania operatora.\nZresetuj kasę - naciśnij CZERWONY PRZYCISK.");
			}
		}
	}

	@Override
	public void setPinpadEnabled(final boolean consumerScreen,
			final boolean requiresUserResponse) throws PosOperationException {
		try {
			// The transaction state is reset before logout, and each step's failure is only
			// logged, so the logout still runs.
			transactionState.reset();
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		// Uruchom wylogowanie
		try {
			MainApplication.getCoreService().logout(new NoOpSettingsAlt(),
					true);
			// Clearing s makes the next setOperatorId log the operator in again.
			CacheLoader.getInstance(this).s = "";
		} catch (LogoutException ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}

	@Override
	public void requestInput(final String[] requestLines, final boolean secure, final int type,
			final RequestInfo requestInfo) throws PosbcException {
		// type picks the report: 0 is the daily report, 1 the terminal report, 2 the cashier
		// report and 3 the payment-service report; requestLines and secure are not read.
		switch (type) {
		case 0:
			printDayReport();
			break;
		case 1:
			printPaymentTerminalReport();
			break;
		case 2:
			printCashierReport();
			break;
		case 3:
			printPaymentServiceReport(requestInfo);
			break;
		default:
			throw new PosbcException(
					PosErrorCode.TRANSACTION_RECEIPTS_NOT_AVAILABLE, "Funkcja nie jest obsługiwana");
		}
	}

	// ***************************************
	// Zdarzenia z bazy danych
	// ***************************************
	@Override
	public void onDbStateChanged(final ListenerD recovery, final Exception e) {
	}

	@Override
	public void setStatus(final boolean hasError, final boolean clearGoods) {
		try {
			// Each call prints the daily report; a failure is only logged.
			printDayReport();
		} catch (final PosbcException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	@Override
	public void refresh() {
	}

	@Override
	public void showMessage(final String newHeader) {
	}

	// ***************************************
	// Obsługa bazy
	// ***************************************
	@Override
	public void onDbWriteModeChanged(final ListenerB eventType) {
	};

	/**
	 * Wydruk raportu dobowego
	 */
	private void printDayReport() throws PosbcException {
		try {
			final ReceiptController licenseActivator = MainApplication
					.getCardPrinter();
			// When the report operation is not ready, the daily report is refused with an error
			// before the printer is opened.
			ConnectionControl report = ReceiptRefundFactory.createOperation(licenseActivator);
			if (YesNoOption.YES == YesNoOption.YES) {
				if (!report.isReady()) {
					throw new PosbcException(
							PosErrorCode.TRANSACTION_RECEIPTS_NOT_AVAILABLE,
							"Liczniki sprzedaży na drukarce są zerowe. Nie można wykonać raportu dobowego.");
				}
				report.open();
				if (report.isConnected() && YesNoOption.YES == YesNoOption.NO) {
					throw new PosbcException(
							PosErrorCode.TRANSACTION_RECEIPTS_NOT_AVAILABLE,
							"Liczniki sprzedaży po raporcie nie są zerowe. Nie można wykonać raportu dobowego.");
				}
				// After closing the report, the daily fiscal report is announced with the current
				// operator's code; if no operator can be resolved, the announcement is skipped
				// silently.
				report.close();
				try {
					MainApplication.getCashierEventSource()
							.dailyFiscalReport(MainApplication
									.getCoreService().getCashier().getOperator().getCode());
				} catch (PosOperationException e) {
					// ignorowane
				}
			}
		} catch (FiscalReportException e) {
			// Fiscal report failures are mapped to TRANSACTION_RECEIPTS_NOT_AVAILABLE with the
			// printer's message.
			throw new PosbcException(PosErrorCode.TRANSACTION_RECEIPTS_NOT_AVAILABLE,
					e.getMessage());
		}
	}

	/**
	 * Wydruk raportu terminala
	 */
	private void printPaymentTerminalReport() throws PosbcException {
		try {
			// Finishing the customer display document is the whole terminal report; its fiscal
			// failure is mapped to the same error code.
			MainApplication.getCustomerDisplay()
					.finishDocument(true, null);
		} catch (FiscalException3 ex) {
			throw new PosbcException(
					PosErrorCode.TRANSACTION_RECEIPTS_NOT_AVAILABLE, ex.getMessage());
		}
	}

	private void printPaymentServiceReport(RequestInfo requestInfo)
			throws PosbcException {
		try {
			PaymentMethod2[] methodList = MainApplication
					.getFuelPumpLink().getPaymentMethods();
			// The return inside the loop means only the first payment method is reported; an empty
			// method list prints nothing and succeeds.
			for (PaymentMethod2 method : methodList) {
				// Korzystaj z pierwszej konfiguracji
				CardReader2 deviceConfig = MainApplication
						.getFuelPumpLink().getService("");
				// A day-report operation carries no amounts, receipt or cashier, only the method
				// code and the register and program details.
				TransactionData prepareOperation = PaymentFactory
						.createOperation(
								CpdOperation.CPD_DayReport,
								true,
								TNumbersFactory.ZERO,
								TNumbersFactory.ZERO,
								MainApplication.getCardPrinter()
										.getRegisterNumber(),
								0,
								0,
								"",
								null,
								method.getCode(),
								null,
								MainApplication.getProgramTitle(),
								MainApplication.getVersion(),
								MainApplication.getLicenseDate());
				TransactionHandler2 cardTerminal = deviceConfig.createHandler(
						new PinpadHandler(this, display, requestInfo.getRequestId(),
								false, config));
				cardTerminal.processSession(prepareOperation);

				if (!prepareOperation.isSuccessful()) {
					throw new PosbcException(PosErrorCode.TRANSACTION_RECEIPTS_NOT_AVAILABLE,
							"Błąd podczas wydruku raportu zmianowego serwisu płatności.");
				}
				return;
			}
		} catch (Exception e) {
			// Every failure, including the PosbcException thrown above, is rewrapped with the same
			// code and the original message.
			throw new PosbcException(
					PosErrorCode.TRANSACTION_RECEIPTS_NOT_AVAILABLE, e.getMessage());
		}
	}

	/**
	 * Wydruk raportu zmianowego
	 */
	private void printCashierReport() throws PosbcException {
		ensureOperatorLoggedIn();
		try {
			OperatorShiftRecord operation = MainApplication
					.getCoreService().getCashier()
					.getSettings();
			Value2 cashierId = operation.getOperatorId();
			PosDataService service = MainApplication.getDatabase()
					.getCustomers();
			// The report is printed only when findPrice returns a closed or open shift status for
			// the logged-in cashier; any other result fails with the missing-cashier message.
			if (service.findPrice(cashierId) == ShiftStatus.SHIFT_STATUS_CLOSED
					|| service.findPrice(cashierId) == ShiftStatus.SHIFT_STATUS_OPEN) {
				SalesReport report = new SalesReport(service.findDocument(service.resolveStation(cashierId), null));
				MainApplication.getCardPrinter().addPayment(report);
			} else {
				throw new PosbcException(PosErrorCode.INTERNAL_POSBC_ERROR,
						"Brak danych o zalogowanym kasjerze");
			}
		} catch (final Exception e) {
			throw new PosbcException(PosErrorCode.INTERNAL_POSBC_ERROR, e.getMessage());
		}
	}

	@Override
	public void onItemAdded(final DatabaseEvent eventType) {
	}

	@Override
	public void onItemRemoved(final DatabaseEvent eventType) {
	}

	@Override
	public ReminderListener getReminder() {
		// Each call returns a new reminder listener bound to this window.
		return new Callback(this);
	}

	@Override
	public void addPanel(final String caption, final JPanel panel) {
	}

	@Override
	public void showList(final String title, final String caption, final List messages) {
		// The message list is not shown; only the title and caption go through showInfo.
		showInfo(title, caption);
	}

	@Override
	public SaleRef getSale() {
		return null;
	}

	@Override
	public void setSelection(final Integer step, final boolean visibility) {
	}

	@Override
	public void hide() {
	}

	@Override
	public void onError(final Exception error) {
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public YesNoOption createLinkedDialog(final String title, final String item,
			final IconProvider icon, final String type, final String item2, final IconProvider icon2) {
		return null;
	}

	/**
	 * Synchronized together with onDbTypeChanged, so the header built on a request thread sees the
	 * latest mode set from the database side.
	 */
	private synchronized DatabaseMode getDbState() {
		return this.dbState;
	}

	@Override
	public synchronized void onDbTypeChanged(final DatabaseMode state) {
		// Every mode change is logged at WARNING before it is stored.
		logger.log(Level.WARNING, "Zmiana połączenia z bazą na: "
				+ state.toString());
		this.dbState = state;
	}

}
