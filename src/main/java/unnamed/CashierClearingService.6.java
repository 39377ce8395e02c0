/*
 * Builds and stores one cashier shift settlement from a single input record. createCashierClearing
 * reads shift data, per-currency payment forms and counters from the record, sums them into totals
 * and per-service buckets, and writes them as ClearingDocument rows of fixed kinds: eight, or
 * sixteen when the transaction manager reports SupportLevel.SUPPORT. When
 * collectCashierClearingIds finds a stored set for the record, those documents are loaded,
 * kind-checked and written again; otherwise new ones are built, and in Online mode a partial
 * clearing from PartClearingFactory adds amounts. Every document after the opening one is saved
 * after it and linked to it as a dependency, passed to sendRecord, assigned and exported, all on
 * one session that is committed at the end or rolled back on any Throwable.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Holds per-register settings (printer number, register and magazine ids, connection mode) that
 * createCashierClearing reads; the method writes none of the instance fields, so repeated calls
 * see the same configuration.
 */
public class CashierClearingService {

	private static ExchangeFactory configHolder = null;

	private AppContext settings = null;

	Thread worker = null;

	private String statusText = "";

	private String docTitle = "";

	/**
	 * Supplies the session, the support level, the server name for every ClearingDocument, and the
	 * commit and rollback calls. createCashierClearing uses it before its try block, so it must be
	 * set before the call.
	 */
	private TransactionManager transactionManager = null;

	private boolean busy2 = false;

	private FieldAccessor currentDocument = null;

	private int cachedDocId = -1;

	/**
	 * Fallback magazine id written to every document when the record does not pick a POS printer
	 * through ccposnumber in one of the Premium one-to-one modes.
	 */
	private int magazineId = -1;

	/**
	 * Fallback register id handed to DocumentAssigner.assign for each document, in the same case
	 * as magazineId.
	 */
	private int cashRegisterId = -1;

	private String lastOperator = "";

	private boolean forceRefresh = false;

	/**
	 * Receives the shop-number warning and the severe failure messages, and is passed on to
	 * DocumentBuilder, every document save, the rate log and the printer call.
	 */
	private Logger2 logger = null;

	private boolean closed = false;

	/**
	 * Passed unchanged as the first argument of every ClearingDocument.save call in the
	 * settlement.
	 */
	private boolean autoClear = true;

	/**
	 * Decides two things in createCashierClearing: only Online creates a partial clearing for a
	 * new settlement, and the three Premium_OneToOne modes take the register and magazine ids from
	 * the printer list instead of the fields above.
	 */
	private CashRegisterMode connectionMode = CashRegisterMode.Online;

	/**
	 * Receives the finished shift through storeDocument, but only when the record carries a
	 * positive ShiftExtId.
	 */
	private FiscalPrinter2 printer = null;

	/**
	 * Printer number used throughout the settlement. The value -1 means unset and makes
	 * createCashierClearing fail at once; any other value is passed to collectCashierClearingIds,
	 * buildPrinterMessage and every sendRecord call.
	 */
	private int printerNumber = -1;

	DataChannel ackTracker;

	/**
	 * Splits the PaymentOnOpenId value into an int array; the element at index 1 becomes the
	 * system number of the payment-on-open receipt.
	 */
	private UdrIdFactory clock = UdrIdFactoryProvider.create();

	/**
	 * Turns the external id strings for operators, cashiers, currencies and payment forms into the
	 * internal int ids used for lookups and record lines.
	 */
	private IdMapper converter = new DefaultOperatorMapper();

	/**
	 * Date-time pattern with day, month and year followed by 24-hour time to the second, shared by
	 * all instances as a static field.
	 */
	public static String dateTimeFormat = "dd.MM.yyyy HH:mm:ss";

	/**
	 * Tworzy rozliczenia kasjera
	 */
	public FieldStruct createCashierClearing(FieldAccessor rec) throws DbException {

		// Checked before any session is opened, so an unset printer number fails without touching
		// the database and without reaching the rollback path in the catch block below.
		if (printerNumber == -1) {
			throw new DbException("Numer drukarki nie zosta\u0142 zdefiniowany");
		}

		// Support mode widens the settlement from eight to sixteen documents. It also sets
		// document version 2 instead of 1, and it switches on the per-service sums (bill, cash
		// back, bon card, NRB, PaySafe, energy, gift card, invoice) in the payment loop.
		boolean isSupport = transactionManager.getSupportLevel() == SupportLevel.SUPPORT;

		// Opened outside the try, so a failure here reaches the caller as is. Once inside the try,
		// the finally block closes this session on every exit, including the rethrow from the
		// catch.
		DbConnection session = transactionManager.openSession();

		try {
			// Receipt documents prepared for payment on open and for cash out. Each stays null
			// when its input is missing; otherwise its DokId is later cross-linked with the
			// opening or the closing document.
			FieldAccessor paymentOnOpenTimelinerDocument = null;

			FieldAccessor paymentOnClose = null;

			// Stays -1 when ShiftExtId is absent or empty, and "123" becomes 123. Text that is not
			// an integer makes parseInt throw, and the catch turns that into a DbException after
			// rollback. Only a positive value triggers printer.storeDocument at the end.
			int shiftExtId = -1;
			if (rec.containsKey("ShiftExtId")) {

				String context = rec.getString("ShiftExtId");
				if (context.length() > 0) {
					shiftExtId = Integer.parseInt(context);
				}

			}

			// Runs only when PaymentOnOpenId holds a value. The uid, POS number and time are
			// packed into a parameter struct that DocumentBuilder.prepareUpdateForType handles as
			// ApplyType.Receipt on the same session.
			if (!rec.getValue("PaymentOnOpenId").isNull()) {
				Value2 paymentOnOpenUid = rec.getValue("PaymentOnOpenId");
				Integer paymentOnOpenKasaNumber = rec
						.getInteger("PaymentOnOpenPosNumber");
				// Only element 1 of the array that clock derives from the uid is used, as the
				// receipt's SystemNumber.
				int paymentOnOpenSystemNumber = clock
						.getIntArray(paymentOnOpenUid)[1];

				Date paymentOnOpenTimelinerTime = rec
						.getDate("PaymentOnOpenTime");

				// Uses the same three keys, SystemNumber, PosId and DateTime, as the cash-out
				// struct below, so both go through the same prepareUpdateForType call.
				FieldStruct paymentOnOpenTimelinerParam = new FieldStruct();

				paymentOnOpenTimelinerParam.put("SystemNumber",
						Integer.valueOf(paymentOnOpenSystemNumber));

				paymentOnOpenTimelinerParam.put("PosId",
						paymentOnOpenKasaNumber);
				paymentOnOpenTimelinerParam.put("DateTime",
						paymentOnOpenTimelinerTime);

				// Kept for later; the cross-link at the opening document runs only if the returned
				// accessor is non-null and has a DokId key.
				paymentOnOpenTimelinerDocument = DocumentBuilder
						.prepareUpdateForType(paymentOnOpenTimelinerParam,
								ApplyType.Receipt, logger, session);
			}

			// The presence of the CashOutReceiptId key alone selects this branch. Unlike the
			// payment-on-open case, the receipt number is taken directly as SystemNumber without
			// going through clock.
			if (rec.containsKey("CashOutReceiptId")) {
				Integer cashOutReceiptId = rec.getInteger("CashOutReceiptId");
				Integer cashOutPosNumber = rec.getInteger("CashOutPosNumber");
				Date paymentOnCloseTime = rec.getDate("CashOutTime");

				FieldStruct paymentOnCloseParam = new FieldStruct();

				paymentOnCloseParam.put("SystemNumber", cashOutReceiptId);
				paymentOnCloseParam.put("PosId", cashOutPosNumber);
				paymentOnCloseParam.put("DateTime", paymentOnCloseTime);

				paymentOnClose = DocumentBuilder.prepareUpdateForType(
						paymentOnCloseParam, ApplyType.Receipt, logger, session);
			}

			// Set to false once a stored document set is loaded. It decides whether a partial
			// clearing is built, whether the early commit and the cashier association update run,
			// and the negation is returned to the caller as the update flag.
			boolean isNew = true;

			// All sixteen documents are created up front so later code can address each one by
			// name. The last eight are loaded, filled, saved and exported only in support mode;
			// otherwise they stay untouched.
			ClearingDocument cashierClearingOpen = new ClearingDocument(
					transactionManager.getServerName());
			ClearingDocument cashierClearingClose = new ClearingDocument(
					transactionManager.getServerName());
			ClearingDocument cashierClearingSales = new ClearingDocument(
					transactionManager.getServerName());
			ClearingDocument cashierClearingCollection = new ClearingDocument(
					transactionManager.getServerName());
			ClearingDocument cashierClearingDeposit = new ClearingDocument(
					transactionManager.getServerName());
			ClearingDocument cashierClearingPayout = new ClearingDocument(
					transactionManager.getServerName());
			ClearingDocument cashierClearingRefund = new ClearingDocument(
					transactionManager.getServerName());
			ClearingDocument cashierClearingBank = new ClearingDocument(
					transactionManager.getServerName());

			ClearingDocument cashierClearingMojeRachunki = new ClearingDocument(
					transactionManager.getServerName());
			ClearingDocument cashierClearingSvs = new ClearingDocument(
					transactionManager.getServerName());
			ClearingDocument cashierClearingPaySafe = new ClearingDocument(
					transactionManager.getServerName());

			ClearingDocument cashierClearingBillEnergy = new ClearingDocument(
					transactionManager.getServerName());
			ClearingDocument cashierClearingRefundCashBack = new ClearingDocument(
					transactionManager.getServerName());
			ClearingDocument cashierClearingDepositBonCard = new ClearingDocument(
					transactionManager.getServerName());
			ClearingDocument cashierClearingDepositGiftCard = new ClearingDocument(
					transactionManager.getServerName());

			ClearingDocument cashierClearingDepositInFactor = new ClearingDocument(
					transactionManager.getServerName());

			// Stays null unless the settlement is new and the mode is Online. The blocks that call
			// its methods directly check it for null first.
			AmountSource clearingAmounts = null;

			// Raw List whose elements are cast to Integer. Positions are fixed: 0 open, 1 close, 2
			// sales, 3 collection, 4 deposit, 5 payout, 6 refund, 7 bank. In support mode 8 to 15
			// follow as MojeRachunki, cash back, bon card, Svs, PaySafe, gift card, invoice,
			// energy.
			List earIds = DocumentBuilder.collectCashierClearingIds(rec,
					printerNumber, session);

			// sprawdzam czy dokumenty juz istnieja
			if (earIds.size() == 8 || (isSupport && earIds.size() == 16)) {

				// A stored set is recognized by size only: 8 ids, or 16 ids in support mode. Any
				// other size falls through as a new settlement, including an empty list or 16 ids
				// outside support mode. The first three ids are loaded unconditionally and must
				// have kinds 56, 57 and 58; a mismatch throws and rolls back.
				cashierClearingOpen.load(((Integer) earIds.get(0)).intValue(),
						session, false);

				if (cashierClearingOpen.getKind() != 56) {
					throw new DbException(
							"Externalid != tdZmianaKasjeraPoczatek ["
									+ earIds.get(0) + "]");
				}

				cashierClearingClose.load(((Integer) earIds.get(1)).intValue(),
						session, false);

				if (cashierClearingClose.getKind() != 57) {
					throw new DbException(
							"Externalid != tdZmianaKasjeraKoniec ["
									+ earIds.get(1) + "]");
				}

				cashierClearingSales.load(((Integer) earIds.get(2)).intValue(),
						session, false);
				if (cashierClearingSales.getKind() != 58) {
					throw new DbException(
							"Externalid != tdZmianaKasjeraObrot ["
									+ earIds.get(2) + "]");
				}

				// Positions 3 to 7 are optional. An id of 0 or less leaves that document unloaded,
				// and the later getId() checks then skip it when the old lines and dependencies
				// are handled.
				if (((Integer) earIds.get(3)).intValue() > 0) {
					cashierClearingCollection.load(
							((Integer) earIds.get(3)).intValue(), session,
							false);
					// Each loaded optional document must carry its own kind: 94 to 98 here, and
					// 102 to 108 or 110 in the support block. The error text names the id that
					// failed the check.
					if (cashierClearingCollection.getKind() != 94) {
						throw new DbException(
								"Externalid != tdZmianaKasjeraPoczatekOdbiory ["
										+ earIds.get(3) + "]");
					}
				}

				if (((Integer) earIds.get(4)).intValue() > 0) {
					cashierClearingDeposit.load(
							((Integer) earIds.get(4)).intValue(), session,
							false);
					if (cashierClearingDeposit.getKind() != 95) {
						throw new DbException(
								"Externalid != tdZmianaKasjeraPoczatekWplaty ["
										+ earIds.get(4) + "]");
					}
				}

				if (((Integer) earIds.get(5)).intValue() > 0) {
					cashierClearingPayout.load(
							((Integer) earIds.get(5)).intValue(), session,
							false);
					if (cashierClearingPayout.getKind() != 96) {
						throw new DbException(
								"Externalid != tdZmianaKasjeraPoczatekWyplaty ["
										+ earIds.get(5) + "]");
					}
				}

				if (((Integer) earIds.get(6)).intValue() > 0) {
					cashierClearingRefund.load(
							((Integer) earIds.get(6)).intValue(), session,
							false);
					if (cashierClearingRefund.getKind() != 97) {
						throw new DbException(
								"Externalid != tdZmianaKasjeraPoczatekWyplatyZwroty ["
										+ earIds.get(6) + "]");
					}
				}

				if (((Integer) earIds.get(7)).intValue() > 0) {
					cashierClearingBank.load(
							((Integer) earIds.get(7)).intValue(), session,
							false);
					if (cashierClearingBank.getKind() != 98) {
						throw new DbException(
								"Externalid != tdZmianaKasjeraPoczatekWyplatyBank ["
										+ earIds.get(7) + "]");
					}
				}

				// Indices 8 to 15 are read in a fixed order that differs from the order of the
				// documents array built later; for example, energy is index 15 here but sixth
				// among the support documents in that array.
				if (isSupport && earIds.size() == 16) {

					// entryId is reused as the list index for each support document in turn, from
					// 8 up to 15.
					int entryId = 8;
					if (((Integer) earIds.get(entryId)).intValue() > 0) {
						cashierClearingMojeRachunki.load(
								((Integer) earIds.get(entryId)).intValue(),
								session, false);
						if (cashierClearingMojeRachunki.getKind() != 102) {
							throw new DbException(
									"Externalid != tdZmianaKasjeraWplatyMojeRachunki ["
											+ earIds.get(entryId) + "]");
						}
					}

					entryId = 9;
					if (((Integer) earIds.get(entryId)).intValue() > 0) {
						cashierClearingRefundCashBack.load(
								((Integer) earIds.get(entryId)).intValue(),
								session, false);
						if (cashierClearingRefundCashBack.getKind() != 103) {
							throw new DbException(
									"Externalid != tdZmianaKasjeraWyplatyCashBack ["
											+ earIds.get(entryId) + "]");
						}
					}
					entryId = 10;
					if (((Integer) earIds.get(entryId)).intValue() > 0) {
						cashierClearingDepositBonCard.load(
								((Integer) earIds.get(entryId)).intValue(),
								session, false);
						if (cashierClearingDepositBonCard.getKind() != 104) {
							throw new DbException(
									"Externalid != tdZmianaKasjeraWplatyBonCard ["
											+ earIds.get(entryId) + "]");
						}
					}
					entryId = 11;
					if (((Integer) earIds.get(entryId)).intValue() > 0) {
						cashierClearingSvs.load(
								((Integer) earIds.get(entryId)).intValue(),
								session, false);
						if (cashierClearingSvs.getKind() != 105) {
							throw new DbException(
									"Externalid != tdZmianaKasjeraWplatyNrb ["
											+ earIds.get(entryId) + "]");
						}
					}
					entryId = 12;
					if (((Integer) earIds.get(entryId)).intValue() > 0) {
						cashierClearingPaySafe.load(
								((Integer) earIds.get(entryId)).intValue(),
								session, false);
						if (cashierClearingPaySafe.getKind() != 106) {
							throw new DbException(
									"Externalid != tdZmianaKasjeraWplataPaySafe ["
											+ earIds.get(entryId) + "]");
						}
					}
					entryId = 13;
					if (((Integer) earIds.get(entryId)).intValue() > 0) {
						cashierClearingDepositGiftCard
								.load(((Integer) earIds.get(entryId))
										.intValue(), session, false);
						if (cashierClearingDepositGiftCard.getKind() != 107) {
							throw new DbException(
									"Externalid != tdZmianaKasjeraWplatyGiftCard ["
											+ earIds.get(entryId) + "]");
						}
					}
					entryId = 14;
					if (((Integer) earIds.get(entryId)).intValue() > 0) {
						cashierClearingDepositInFactor
								.load(((Integer) earIds.get(entryId))
										.intValue(), session, false);
						if (cashierClearingDepositInFactor.getKind() != 108) {
							throw new DbException(
									"Externalid != tdZmianaKasjeraWplatyZaFakt ["
											+ earIds.get(entryId) + "]");
						}
					}
					entryId = 15;
					if (((Integer) earIds.get(entryId)).intValue() > 0) {
						cashierClearingBillEnergy.load(
								((Integer) earIds.get(entryId)).intValue(),
								session, false);
						if (cashierClearingBillEnergy.getKind() != 110) {
							throw new DbException(
									"Externalid != tdZmianaKasjeraWplataPaySafe ["
											+ earIds.get(entryId) + "]");
						}
					}

				}

				// Called on the session before the loaded documents are reworked. The catch
				// block's rollback then applies only to the session state after this call.
				transactionManager.commitOrRollback(session);

				// The three mandatory documents each go through saveDocumentLines with the same
				// flags, then deleteDependencies. The saveDependency calls further down then link
				// every document to the opening one.
				DocumentSaver.saveDocumentLines(cashierClearingOpen.getId().intValue(), session, true,
						transactionManager.isModuleEnabled(), true, false);
				DocumentSaver.saveDocumentLines(cashierClearingClose.getId().intValue(), session, true,
						transactionManager.isModuleEnabled(), true, false);
				DocumentSaver.saveDocumentLines(cashierClearingSales.getId().intValue(),
						session, true,
						transactionManager.isModuleEnabled(), true, false);

				ReceiptService.deleteDependencies(cashierClearingOpen.getId().intValue(), session, false);
				ReceiptService.deleteDependencies(cashierClearingClose.getId().intValue(), session, false);
				ReceiptService.deleteDependencies(cashierClearingSales.getId()
						.intValue(), session, false);

				// Optional documents get the same two calls, but only when an id was loaded for
				// them above.
				if (cashierClearingCollection.getId().intValue() > 0) {
					DocumentSaver.saveDocumentLines(cashierClearingCollection.getId()
							.intValue(), session, true, transactionManager
							.isModuleEnabled(), true, false);
					ReceiptService
							.deleteDependencies(cashierClearingCollection.getId().intValue(), session, false);
				}

				if (cashierClearingDeposit.getId().intValue() > 0) {
					DocumentSaver.saveDocumentLines(cashierClearingDeposit.getId()
							.intValue(), session, true, transactionManager
							.isModuleEnabled(), true, false);
					ReceiptService.deleteDependencies(cashierClearingDeposit.getId()
							.intValue(), session, false);
				}

				if (cashierClearingPayout.getId().intValue() > 0) {
					DocumentSaver.saveDocumentLines(cashierClearingPayout.getId().intValue(),
							session, true, transactionManager
									.isModuleEnabled(), true, false);
					ReceiptService.deleteDependencies(cashierClearingPayout.getId().intValue(),
							session, false);
				}

				if (cashierClearingRefund.getId().intValue() > 0) {
					DocumentSaver.saveDocumentLines(cashierClearingRefund.getId().intValue(),
							session, true, transactionManager
									.isModuleEnabled(), true, false);
					ReceiptService.deleteDependencies(cashierClearingRefund.getId()
							.intValue(), session, false);
				}

				if (cashierClearingBank.getId().intValue() > 0) {
					DocumentSaver.saveDocumentLines(cashierClearingBank.getId().intValue(),
							session, true, transactionManager
									.isModuleEnabled(), true, false);
					ReceiptService.deleteDependencies(cashierClearingBank.getId().intValue(),
							session, false);
				}

				// In support mode the eight extra documents get the same treatment. When only
				// eight ids were found, none of them has an id, and the loop skips them all.
				if (isSupport) {
					ClearingDocument[] cls = { cashierClearingMojeRachunki, cashierClearingRefundCashBack,
							cashierClearingDepositBonCard,
							cashierClearingSvs, cashierClearingPaySafe,
							cashierClearingBillEnergy, cashierClearingDepositGiftCard,
							cashierClearingDepositInFactor, };

					for (ClearingDocument cd : cls) {
						if (cd.getId().intValue() > 0) {
							DocumentSaver.saveDocumentLines(cd.getId()
									.intValue(), session, true,
									transactionManager.isModuleEnabled(), true,
									false);
							ReceiptService.deleteDependencies(cd.getId()
									.intValue(), session, false);
						}

					}

				}

				// Marks the settlement as an update. No partial clearing, no early commit and no
				// association change happen for it, and the result carries update=true.
				isNew = false;
			}

			// Result returned to the caller. It receives cashierClearingExtId and update, plus
			// PartClearingInfo when a partial clearing exists.
			FieldStruct amounts = new FieldStruct();

			// The operator id ends up on the opening document only. The cashier id goes on every
			// other document and also drives the partial clearing, the association update and
			// printer.storeDocument.
			int operatorId = (converter.parseOperatorExtId(rec
					.getString("OperatorExtId")));
			int cashierId = (converter.parseOperatorExtId(rec
					.getString("CashierExtId")));

			int magId = -1;
			int uid = -1;
			// uz is simply the printer number, passed on to buildPrinterMessage and to every
			// sendRecord call.
			int uz = printerNumber;
			int ccsysid = -1;

			// Example: with ccposnumber 3 and mode Premium_OneToOne_Write_Receipt, the register
			// and magazine ids come from printer entry 3. With ccposnumber -1, or in Online mode,
			// the instance's cashRegisterId and magazineId are used.
			if ((rec.getInteger("ccposnumber").intValue() != -1)
					&& ((connectionMode == CashRegisterMode.Premium_OneToOne_No_Write_Receipt)
							|| (connectionMode == CashRegisterMode.Premium_OneToOne_Write_Receipt) || (connectionMode == CashRegisterMode.Premium_OneToOne_Write_Receipt_WithCustomer))) {

				// Inside this branch connectionMode is one of the Premium modes, so loadPrinters
				// receives false. Its result is indexed by the Integer ccposnumber and cast to
				// FieldAccessor.
				FieldAccessor printerDevice = (FieldAccessor) loadPrinters(
						connectionMode == CashRegisterMode.Online).get(
						rec.getInteger("ccposnumber"));

				// uid is later used as the first argument of every DocumentAssigner.assign call;
				// magId goes into every document header.
				uid = printerDevice.getInteger("kasaid");

				magId = printerDevice.getInteger("magid");

			} else {
				uid = this.cashRegisterId;

				magId = this.magazineId;

			}

			// A failed shop-number lookup only logs a warning. ccsysid then stays -1 and is still
			// passed to buildPrinterMessage.
			try {

				ccsysid = DocumentService.resolveShopNumber(session,
						getShopNumber());
			} catch (Exception ex) {
				logger.log(Level.WARNING, "Nie mo\u017cna odczyta\u0107 numeru sklepu");
			}

			// magidUnit comes from CCSysId in the record and is passed, with uz, to
			// buildPrinterMessage and to every sendRecord call.
			int magidUnit = rec.getInteger("CCSysId").intValue();

			// -1 when the euro id cannot be read as an int. Each non-default currency id is
			// compared with it, and a match routes that form's raw Total and TotalCashier into
			// result15 and result16.
			int euroIdInt = TextUtils.intOrDefault(
					CurrencyDao2.getEuroId(session, false), -1);

			// For a new settlement the partial clearing is built only in Online mode, from the
			// cashier id and the euro id. commitOrRollback is then called whatever the mode.
			if (isNew) {

				if (connectionMode == CashRegisterMode.Online) {
					clearingAmounts = PartClearingFactory
							.create(cashierId, euroIdInt, logger, session, false);

				}

				transactionManager.commitOrRollback(session);
			}

			// shiftStart and shiftStop set the document times and minute range. creation gives
			// userClearingId and is passed to every sendRecord call.
			CalendarDate shiftStart = DateFactory.fromDate(rec
					.getDate("ShiftStart"));

			CalendarDate shiftStop = DateFactory.fromDate(rec
					.getDate("ShiftStop"));

			CalendarDate creation = DateFactory.fromDate(rec
					.getDate("Creation"));

			CalendarDate cashierShiftStop = null;
			// Keeps only the year, month and day of the shift stop for the printer message. A
			// DateException is rethrown as DataException2, which the outer catch wraps again into
			// a DbException.
			try {
				cashierShiftStop = DateFactory.of(shiftStop.getYear(),
						shiftStop.getMonth(),
						shiftStop.getDayOfMonth());
			} catch (DateException ex) {
				throw new DataException2(ex.getMessage(), ex);
			}

			// An opening id of 0 means no stored set was loaded. Only then is one note text built,
			// with kind 56, and copied to every document including the support ones, so reloaded
			// documents get no new note.
			if (cashierClearingOpen.getId().intValue() == 0) {
				String externalId = buildPrinterMessage(session, 56,
						magId, cashierShiftStop, uz, magidUnit,
						ccsysid);

				cashierClearingOpen.setNote(externalId);
				cashierClearingClose.setNote(externalId);
				cashierClearingSales.setNote(externalId);
				cashierClearingCollection.setNote(externalId);
				cashierClearingDeposit.setNote(externalId);
				cashierClearingPayout.setNote(externalId);
				cashierClearingBank.setNote(externalId);
				cashierClearingRefund.setNote(externalId);
				if (isSupport) {
					cashierClearingMojeRachunki.setNote(externalId);
					cashierClearingRefundCashBack.setNote(externalId);
					cashierClearingDepositBonCard.setNote(externalId);
					cashierClearingSvs.setNote(externalId);
					cashierClearingBillEnergy.setNote(externalId);
					cashierClearingPaySafe.setNote(externalId);
					cashierClearingDepositGiftCard.setNote(externalId);
					cashierClearingDepositInFactor.setNote(externalId);
				}
			}

			// Stored as the fourth count of every document by the header loop. The sales document
			// later overwrites its own fourth count with TotalDrawerOpenCount before saving.
			int userClearingId = LookupUtils.toSeconds(creation);

			// Minutes after midnight; a stop time with nonzero seconds rounds up. Example: a start
			// at 08:15:00 gives 495, and a stop at 16:30:20 gives 990 plus 1, so 991.
			int startMinute = (shiftStart.getHour() * 60) + shiftStart.getMinute();
			int stopMinute = (shiftStop.getHour() * 60) + shiftStop.getMinute();

			if (shiftStop.getSecond() > 0) {
				stopMinute++;
			}

			// Each CurrencyInfo row carries IsDefault, Rate, CurrencyExtId and a PaymentForms
			// table. The nested loops below visit every payment form of every currency once.
			StructValue currencyInfo = rec.getTable("CurrencyInfo");

			// Results come in pairs of Total then TotalCashier: 1/2 default-currency type 0, 3/4
			// type 4, 5/6 type 3, 7/8 types 1 and 2, 9/10 type 5, 13/14 type 6, 15/16 euro forms,
			// 17/18 rate-converted non-default forms. Result 11 gets only the partial clearing's
			// additional amount, and 12 stays zero. Odd ones fill the sales document's first to
			// ninth amounts, even ones the closing document's.
			INumber result1 = TNumbersFactory.ZERO;
			INumber result2 = TNumbersFactory.ZERO;
			INumber result3 = TNumbersFactory.ZERO;
			INumber result4 = TNumbersFactory.ZERO;
			INumber result5 = TNumbersFactory.ZERO;
			INumber result6 = TNumbersFactory.ZERO;
			INumber result7 = TNumbersFactory.ZERO;
			INumber result8 = TNumbersFactory.ZERO;
			INumber result9 = TNumbersFactory.ZERO;
			INumber result10 = TNumbersFactory.ZERO;
			INumber result11 = TNumbersFactory.ZERO;
			INumber result12 = TNumbersFactory.ZERO;
			INumber result13 = TNumbersFactory.ZERO;
			INumber result14 = TNumbersFactory.ZERO;
			INumber result15 = TNumbersFactory.ZERO;
			INumber result16 = TNumbersFactory.ZERO;
			INumber result17 = TNumbersFactory.ZERO;
			INumber result18 = TNumbersFactory.ZERO;
			// Both start at zero and only seed the two grand totals after the loop.
			INumber grandTotal = TNumbersFactory.ZERO;
			INumber chfValue = TNumbersFactory.ZERO;
			// TotalCashIn is copied as is to the sales document's cash-in total and enters no
			// other sum.
			INumber cashInTotal = TNumbersFactory.createNumber(rec.getBigDecimal("TotalCashIn"));

			// refundTotal collects every outflow seen: payouts, bank payouts, refunds, cash back
			// and converted foreign outflows. It goes to the sales document. Most of the other
			// totals here each feed one amount of the payout, bank, refund, deposit or opening
			// document.
			INumber refundTotal = TNumbersFactory.ZERO;
			INumber payoutTotal = TNumbersFactory.ZERO;
			INumber cardRefundTotal = TNumbersFactory.ZERO;
			INumber voucherRefundTotal = TNumbersFactory.ZERO;
			INumber otherRefundTotal = TNumbersFactory.ZERO;
			INumber bankPayoutTotal = TNumbersFactory.ZERO;
			INumber cashRefundTotal = TNumbersFactory.ZERO;
			INumber paymentInTotal = TNumbersFactory.ZERO;
			INumber paymentOnOpenValue = TNumbersFactory.ZERO;
			INumber totalPaymentOnClose = TNumbersFactory.ZERO;

			// Each bucket gathers one service's amounts split by payment type: grossSum from
			// default-currency type 0, netSum from types 1 and 2, taxSum from type 3, cardSum from
			// type 4, changeSum from type 5 and bonSum from type 6. They become the first to fifth
			// and the seventh amounts of the matching support document.
			PaymentTotals billSales = new PaymentTotals(this);
			PaymentTotals nrbSales = new PaymentTotals(this);
			PaymentTotals paySafeSales = new PaymentTotals(this);
			PaymentTotals billEnergySales = new PaymentTotals(this);
			PaymentTotals cashBackSales = new PaymentTotals(this);
			PaymentTotals bonCardSales = new PaymentTotals(this);
			PaymentTotals giftCardSales = new PaymentTotals(this);
			PaymentTotals invoiceSales = new PaymentTotals(this);

			// recountA sums PaymentCount over type 3 forms, recountB over type 5 and recountC over
			// type 6. totalRecountCashless sums type 0 forms outside the default currency. All
			// four go into the clearingTotals note.
			int recountA = 0;
			int recountB = 0;
			int recountC = 0;
			int totalRecountCashless = 0;

			// Per-service counters summed over all forms and currencies. In support mode the sales
			// document receives the cash back, bon card, NRB, PaySafe and gift card counts;
			// invoiceCount, totalRecountA and billEnergyCount feed note 176.
			int billCount = 0;
			int cashBackCount = 0;
			int bonCardCount = 0;
			int nrbCount = 0;
			int paySafeCount = 0;
			int billEnergyCount = 0;
			int giftCardCount = 0;
			int invoiceCount = 0;
			int totalRecountA = 0;

			// Sum of PaymentTotalInvoiceVat over type 5 forms in support mode; it becomes the
			// money field of note 176.
			INumber invoiceVatTotal = TNumbersFactory.ZERO;

			// Line collections filled through buildRecordLine and formatAndAppend and written with
			// saveLinkedLinesArray. Cash lines go to the opening document, drawer lines to the
			// closing one, turnover lines to sales, refund lines to the refund document and each
			// service list to its support document.
			PaymentLists paymentLists = new PaymentLists(this);

			// Break time in seconds, subtracted from the shift length in the countPeriodTime note.
			int breakInSec = rec.getInteger("TotalBreakInSec");

			for (int i = 0; i < currencyInfo.size(); i++) {
				FieldAccessor currency = (FieldAccessor) currencyInfo.getItem(i);

				// Rate is read again per form as currencyConvertion. Both are used only inside the
				// non-default currency block, so default-currency amounts are never multiplied.
				boolean isDefault = currency.getBoolean("IsDefault");
				INumber rate = TNumbersFactory.createNumber(currency.getBigDecimal("Rate"));
				StructValue paymentForms = currency.getTable("PaymentForms");
				int curId = converter
						.parseCurrencyExtId(currency.getString("CurrencyExtId"));

				for (int j = 0; j < paymentForms.size(); ++j) {
					FieldAccessor paymentForm = (FieldAccessor) paymentForms.getItem(j);

					// The form's name travels with every record line built for it. pfId, as a
					// string, is the key for the partial clearing calls.
					String pfExtId = paymentForm.getString("name");
					int pfId = converter.parsePaymentFormExtId(paymentForm
							.getString("paymentformextid"));
					// Types 0 to 6 each have their own block below. Any other value reaches only
					// the counters and the non-default currency part.
					int intType = paymentForm.getInteger("type");

					INumber currencyConvertion = TNumbersFactory.createNumber(currency.getBigDecimal("Rate"));

					// Each optional counter defaults to 0 when its key is missing or holds null,
					// and is passed per form to formatAndAppend.
					int paymentCount = 0;

					if (paymentForm.containsKey("Paymentcount")
							&& paymentForm.getObject("Paymentcount") != null) {
						paymentCount = paymentForm.getInteger("Paymentcount");
					}

					int paymentInCount = 0;

					if (paymentForm.containsKey("PaymentInCount")
							&& paymentForm.getObject("PaymentInCount") != null) {
						paymentInCount = paymentForm.getInteger("PaymentInCount");
					}

					int paymentOutCount = 0;
					if (paymentForm.containsKey("PaymentOutCount")
							&& paymentForm.getObject("PaymentOutCount") != null) {
						paymentOutCount = paymentForm.getInteger("PaymentOutCount");
					}

					int paymentOutOnRefundCount = 0;
					if (paymentForm.containsKey("PaymentOutOnRefundCount")
							&& paymentForm.getObject("PaymentOutOnRefundCount") != null) {
						paymentOutOnRefundCount = paymentForm
								.getInteger("PaymentOutOnRefundCount");
					}

					int paymentOutToBankCount = 0;
					if (paymentForm.containsKey("PaymentOutToBankCount")
							&& paymentForm.getObject("PaymentOutToBankCount") != null) {
						paymentOutToBankCount = paymentForm
								.getInteger("PaymentOutToBankCount");
					}

					// Besides the per-form value, these service counters are summed into
					// settlement-wide totals. The sums run for every currency and every type.
					int paymentInMojeRachunkiCount = 0;
					if (paymentForm.containsKey("PaymentInMojeRachunkiCount")
							&& paymentForm.getObject("PaymentInMojeRachunkiCount") != null) {
						Integer micZmiana = paymentForm
								.getInteger("PaymentInMojeRachunkiCount");
						paymentInMojeRachunkiCount = micZmiana;
						billCount += micZmiana.intValue();
					}

					int paymentTotalCashBackCount = 0;
					if (paymentForm.containsKey("PaymentTotalCashBackCount")
							&& paymentForm.getObject("PaymentTotalCashBackCount") != null) {
						int hbCount = paymentForm
								.getInteger("PaymentTotalCashBackCount");
						paymentTotalCashBackCount = hbCount;
						cashBackCount += hbCount;

					}
					int paymentTotalBonCardCount = 0;
					if (paymentForm.containsKey("PaymentTotalBonCardCount")
							&& paymentForm.getObject("PaymentTotalBonCardCount") != null) {
						int bcvCount = paymentForm
								.getInteger("PaymentTotalBonCardCount");
						paymentTotalBonCardCount = bcvCount;
						bonCardCount += bcvCount;
					}

					int paymentTotalBillBillNrbCount = 0;
					if (paymentForm.containsKey("PaymentTotalBillNrbCount")
							&& paymentForm.getObject("PaymentTotalBillNrbCount") != null) {
						int pesCount = paymentForm
								.getInteger("PaymentTotalBillNrbCount");
						paymentTotalBillBillNrbCount = pesCount;
						nrbCount += pesCount;
					}

					int paymentTotalBillPaySafeCount = 0;
					if (paymentForm.containsKey("PaymentTotalBillPaySafeCount")
							&& paymentForm.getObject("PaymentTotalBillPaySafeCount") != null) {
						int paySafeCountX = paymentForm
								.getInteger("PaymentTotalBillPaySafeCount");
						paymentTotalBillPaySafeCount = paySafeCountX;
						paySafeCount += paySafeCountX;
					}

					int paymentTotalBillBillEnergyCount = 0;
					if (paymentForm.containsKey("PaymentTotalBillEnergyCount")
							&& paymentForm.getObject("PaymentTotalBillEnergyCount") != null) {
						int beCount = paymentForm
								.getInteger("PaymentTotalBillEnergyCount");
						paymentTotalBillBillEnergyCount = beCount;
						billEnergyCount += beCount;
					}

					int paymentTotalGiftCardCount = 0;
					if (paymentForm.containsKey("PaymentTotalGiftCardCount")
							&& paymentForm.getObject("PaymentTotalGiftCardCount") != null) {
						int gcCount = paymentForm
								.getInteger("PaymentTotalGiftCardCount");
						paymentTotalGiftCardCount = gcCount;
						giftCardCount += gcCount;
					}

					int paymentTotlaInvoiceVatCount = 0;
					if (paymentForm.containsKey("PaymentTotalInvoiceVATCount")
							&& paymentForm
									.getObject("PaymentTotalInvoiceVATCount") != null) {
						paymentTotlaInvoiceVatCount = paymentForm
								.getInteger("PaymentTotalInvoiceVATCount");
					}

					// Passed as 0 for every form.
					int paymentTotalRounding = 0;

					// For non-default currencies, Total and TotalCashier are multiplied by the
					// rate into result17 and result18. Outflows are converted and rounded to two
					// places into refundTotal. Example: Paymentout 12.34 at rate 4.3219 gives
					// 53.332246, added as 53.33.
					if (!isDefault) {

						// Euro forms also add their unconverted Total and TotalCashier to result15
						// and result16, on top of the converted sums below.
						if (euroIdInt == curId) {

							result15 = result15.add(TNumbersFactory
									.createNumber(paymentForm.getBigDecimal("Total")));
							if (paymentForm.containsKey("TotalCashier")) {
								result16 = result16.add(TNumbersFactory
										.createNumber(paymentForm.getBigDecimal("TotalCashier")));
							}
						}

						INumber valueSale = TNumbersFactory.ZERO;
						INumber totalSalesCashier = TNumbersFactory.ZERO;

						// Kept unrounded when added to result17; result17 is not part of the sales
						// total.
						INumber forHighAccuracy = TNumbersFactory
								.createNumber(paymentForm.getBigDecimal("Total")).multiply(
										rate);

						if (paymentForm.containsKey("TotalCashier")) {
							totalSalesCashier = TNumbersFactory
									.createNumber(paymentForm.getBigDecimal("TotalCashier")).multiply(
											rate);
						}

						// These three outflows reach refundTotal only. Unlike default-currency
						// outflows, they do not touch the payout, bank or cash refund totals.
						if (paymentForm.containsKey("Paymentout")) {
							refundTotal = refundTotal.add(TNumbersFactory
									.createNumber(paymentForm.getBigDecimal("paymentout")).multiply(
											currencyConvertion).round(2));
						}

						if (paymentForm.containsKey("PaymentOutToBank")
								&& paymentForm.getObject("PaymentOutToBank") != null) {
							refundTotal = refundTotal.add(TNumbersFactory
									.createNumber(paymentForm.getBigDecimal("PaymentOutToBank"))
									.multiply(currencyConvertion).round(2));
						}

						if (paymentForm.containsKey("PaymentOutOnRefund")
								&& paymentForm.getObject("PaymentOutOnRefund") != null) {
							refundTotal = refundTotal
									.add(TNumbersFactory.createNumber(paymentForm
											.getBigDecimal("PaymentOutOnRefund"))
											.multiply(currencyConvertion).round(2));
						}

						// Example: Total 100 at rate 4.5 adds 450 to result17, while the type
						// block below still adds the raw 100 to its own result pair for types 1 to
						// 6.
						result17 = result17.add(forHighAccuracy);
						result18 = result18.add(totalSalesCashier);

					}

					// Type 0 adds to result1 and result2 only for the default currency. For other
					// currencies it just adds the form's PaymentCount to totalRecountCashless.
					if (intType == 0) {

						// For type 0 forms the invoice count grows here in both modes; in support
						// mode type 1 forms add to it as well.
						if (paymentForm.containsKey("PaymentTotalInvoiceVatCount")
								&& paymentForm
										.getObject("PaymentTotalInvoiceVatCount") != null) {
							invoiceCount += paymentForm
									.getInteger("PaymentTotalInvoiceVatCount").intValue();
						}

						// Default-currency type 0 amounts: PaymentIn goes to the deposit document
						// and PaymentInOnOpen to the opening document. Each outflow goes both to
						// refundTotal and to its own total.
						if (isDefault) {
							result1 = result1.add(TNumbersFactory
									.createNumber(paymentForm.getBigDecimal("Total")));
							if (paymentForm.containsKey("TotalCashier")) {
								result2 = result2.add(TNumbersFactory
										.createNumber(paymentForm.getBigDecimal("TotalCashier")));
							}

							if (paymentForm.containsKey("PaymentIn")) {
								paymentInTotal = paymentInTotal.add(TNumbersFactory
										.createNumber(paymentForm.getBigDecimal("PaymentIn")));
							}
							if (paymentForm.containsKey("PaymentInOnOpen")
									&& paymentForm.getObject("PaymentInOnOpen") != null) {
								paymentOnOpenValue = paymentOnOpenValue
										.add(TNumbersFactory.createNumber(paymentForm
												.getBigDecimal("PaymentInOnOpen")));
							}

							if (paymentForm.containsKey("PaymentOutOnClose")
									&& paymentForm.getObject("PaymentOutOnClose") != null) {
								totalPaymentOnClose = totalPaymentOnClose.add(TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentOutOnClose")));
							}

							// PaymentOut counts as a payout and is also part of refundTotal.
							if (paymentForm.containsKey("PaymentOut")) {
								refundTotal = refundTotal.add(TNumbersFactory
										.createNumber(paymentForm.getBigDecimal("PaymentOut")));
								payoutTotal = payoutTotal.add(TNumbersFactory
										.createNumber(paymentForm.getBigDecimal("PaymentOut")));
							}

							if (paymentForm.containsKey("PaymentOutToBank")
									&& paymentForm.getObject("PaymentOutToBank") != null) {
								refundTotal = refundTotal.add(TNumbersFactory
										.createNumber(paymentForm.getBigDecimal("PaymentOutToBank")));

								bankPayoutTotal = bankPayoutTotal.add(TNumbersFactory
										.createNumber(paymentForm.getBigDecimal("PaymentOutToBank")));
							}
							// A cash refund feeds the first amount of the refund document through
							// cashRefundTotal.
							if (paymentForm.containsKey("PaymentOutOnRefund")
									&& paymentForm.getObject("PaymentOutOnRefund") != null) {
								INumber refund = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentOutOnRefund"));
								refundTotal = refundTotal.add(refund);
								cashRefundTotal = cashRefundTotal.add(refund);
							}

							// Without support, cash back is a payout and adds to both payoutTotal
							// and refundTotal. With support it adds to refundTotal and the cash
							// back bucket instead, so the payout document excludes it.
							if (!isSupport) {
								if (paymentForm.containsKey("PaymentTotalCashBack")
										&& paymentForm
												.getObject("PaymentTotalCashBack") != null) {
									INumber hbCount = TNumbersFactory
											.createNumber(paymentForm
													.getBigDecimal("PaymentTotalCashBack"));
									payoutTotal = payoutTotal.add(hbCount);
									refundTotal = refundTotal.add(hbCount);
								}
							}

							// In support mode each service amount except cash back is taken out of
							// paymentInTotal and moved into its bucket's grossSum. Example:
							// PaymentIn 500 and PaymentTotalBill 120 leave 380 on the deposit
							// document and put 120 into billSales.grossSum.
							if (isSupport) {

								if (paymentForm.containsKey("PaymentTotalBill")
										&& paymentForm.getObject("PaymentTotalBill") != null) {
									INumber micRachunki = TNumbersFactory.createNumber(paymentForm
											.getBigDecimal("PaymentTotalBill"));
									paymentInTotal = paymentInTotal.subtract(micRachunki);
									billSales.grossSum = billSales.grossSum
											.add(micRachunki);
								}
								if (paymentForm.containsKey("PaymentTotalCashBack")
										&& paymentForm
												.getObject("PaymentTotalCashBack") != null) {
									INumber hbCount = TNumbersFactory
											.createNumber(paymentForm
													.getBigDecimal("PaymentTotalCashBack"));
									refundTotal = refundTotal.add(hbCount);
									cashBackSales.grossSum = cashBackSales.grossSum
											.add(hbCount);
								}
								if (paymentForm.containsKey("PaymentTotalBonCard")
										&& paymentForm
												.getObject("PaymentTotalBonCard") != null) {
									INumber bcvCount = TNumbersFactory
											.createNumber(paymentForm
													.getBigDecimal("PaymentTotalBonCard"));
									paymentInTotal = paymentInTotal.subtract(bcvCount);
									bonCardSales.grossSum = bonCardSales.grossSum
											.add(bcvCount);
								}
								if (paymentForm.containsKey("PaymentTotalGiftCard")
										&& paymentForm
												.getObject("PaymentTotalGiftCard") != null) {
									INumber gcCount = TNumbersFactory
											.createNumber(paymentForm
													.getBigDecimal("PaymentTotalGiftCard"));
									paymentInTotal = paymentInTotal.subtract(gcCount);
									giftCardSales.grossSum = giftCardSales.grossSum
											.add(gcCount);
								}
								if (paymentForm.containsKey("PaymentTotalBillNrb")
										&& paymentForm
												.getObject("PaymentTotalBillNrb") != null) {
									INumber pbBillNrb = TNumbersFactory
											.createNumber(paymentForm
													.getBigDecimal("PaymentTotalBillNrb"));
									paymentInTotal = paymentInTotal.subtract(pbBillNrb);
									nrbSales.grossSum = nrbSales.grossSum
											.add(pbBillNrb);
								}
								if (paymentForm
										.containsKey("PaymentTotalBillPaySafe")
										&& paymentForm
												.getObject("PaymentTotalBillPaySafe") != null) {
									INumber pbBillPaySafe = TNumbersFactory
											.createNumber(paymentForm
													.getBigDecimal("PaymentTotalBillPaySafe"));
									paymentInTotal = paymentInTotal.subtract(pbBillPaySafe);
									paySafeSales.grossSum = paySafeSales.grossSum
											.add(pbBillPaySafe);
								}
								if (paymentForm.containsKey("PaymentTotalBillEnergy")
										&& paymentForm
												.getObject("PaymentTotalBillEnergy") != null) {
									INumber billEnergy = TNumbersFactory
											.createNumber(paymentForm
													.getBigDecimal("PaymentTotalBillEnergy"));
									paymentInTotal = paymentInTotal.subtract(billEnergy);
									billEnergySales.grossSum = billEnergySales.grossSum
											.add(billEnergy);
								}
								if (paymentForm.containsKey("PaymentTotalInvoiceVat")
										&& paymentForm
												.getObject("PaymentTotalInvoiceVat") != null) {
									INumber invoiceVat = TNumbersFactory
											.createNumber(paymentForm
													.getBigDecimal("PaymentTotalInvoiceVat"));
									paymentInTotal = paymentInTotal.subtract(invoiceVat);
									invoiceSales.grossSum = invoiceSales.grossSum
											.add(invoiceVat);
								}
							}

							// Only default-currency type 0 forms call the partial clearing here.
							// takePending gets the type and form id, then the form and currency
							// ids are recorded on it.
							if (clearingAmounts != null) {
								clearingAmounts.takePending(intType, String.valueOf(pfId));
								clearingAmounts.setPaymentFormExtId(String
										.valueOf(pfId));
								clearingAmounts.setCurrencyExtId(String.valueOf(curId));
							}

						} else {
							totalRecountCashless += paymentForm.getInteger("PaymentCount").intValue();
						}
					}

					// Types 1 and 2 share result7 and result8. The partial amount found for the
					// form is added to sumFromReceiptA only after result7 is updated, so the form
					// line includes it while result7 gets the partial card total through getCards
					// after the loop.
					if (intType == 1) {
						INumber sumFromReceiptA = TNumbersFactory
								.createNumber(paymentForm.getBigDecimal("Total"));
						INumber sumFromReceiptB = TNumbersFactory.ZERO;

						// A null result leaves sumFromReceiptA as the form's own Total when the
						// line is formatted.
						INumber clearingInfoValue = lookupAmount(clearingAmounts, intType,
								String.valueOf(pfId));

						result7 = result7.add(sumFromReceiptA);

						if (paymentForm.containsKey("TotalCashier")) {
							sumFromReceiptB = TNumbersFactory
									.createNumber(paymentForm.getBigDecimal("TotalCashier"));
							result8 = result8.add(sumFromReceiptB);
						}

						// A refund on this form goes to refundTotal, to the card refund amount of
						// the refund document, and as a record line to the refund document's
						// lines.
						if (paymentForm.containsKey("PaymentOutOnRefund")
								&& paymentForm.getObject("PaymentOutOnRefund") != null) {
							INumber refund = TNumbersFactory
									.createNumber(paymentForm
											.getBigDecimal("PaymentOutOnRefund"));
							refundTotal = refundTotal.add(refund);

							cardRefundTotal = cardRefundTotal.add(refund);
							paymentLists.refundLines.add(buildRecordLine(intType,
									pfId, refund, pfExtId));
						}

						// For types 1 and 2 every support amount goes into its bucket's netSum and
						// also adds a record line to that service's list.
						if (isSupport) {
							// uwzględnienie płatności mojerachunki
							if (paymentForm.containsKey("PaymentTotalBill")
									&& paymentForm.getObject("PaymentTotalBill") != null) {
								INumber micRachunki = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBill"));

								billSales.netSum = billSales.netSum
										.add(micRachunki);
								paymentLists.billLines.add(buildRecordLine(
										intType, pfId, micRachunki, pfExtId));
							}

							if (paymentForm.containsKey("PaymentTotalBonCard")
									&& paymentForm
											.getObject("PaymentTotalBonCard") != null) {
								INumber bcvCount = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBonCard"));

								bonCardSales.netSum = bonCardSales.netSum
										.add(bcvCount);
								paymentLists.bonCardLines.add(buildRecordLine(
										intType, pfId, bcvCount, pfExtId));
							}
							// uwzględnienie płatności giftcard

							if (paymentForm.containsKey("PaymentTotalGiftCard")
									&& paymentForm
											.getObject("PaymentTotalGiftCard") != null) {
								INumber gcCount = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalGiftCard"));

								giftCardSales.netSum = giftCardSales.netSum
										.add(gcCount);
								paymentLists.giftCardLines.add(buildRecordLine(
										intType, pfId, gcCount, pfExtId));
							}

							if (paymentForm.containsKey("PaymentTotalBillNrb")
									&& paymentForm.getObject("PaymentTotalBillNrb") != null) {
								INumber pbBillNrb = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBillNrb"));

								nrbSales.netSum = nrbSales.netSum
										.add(pbBillNrb);
								paymentLists.nrbLines.add(buildRecordLine(
										intType, pfId, pbBillNrb, pfExtId));
							}

							if (paymentForm
									.containsKey("PaymentTotalBillPaySafe")
									&& paymentForm
											.getObject("PaymentTotalBillPaySafe") != null) {
								INumber pbBillPaySafe = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalBillPaySafe"));

								paySafeSales.netSum = paySafeSales.netSum
										.add(pbBillPaySafe);
								paymentLists.paySafeLines.add(buildRecordLine(
										intType, pfId, pbBillPaySafe, pfExtId));
							}

							if (paymentForm
									.containsKey("PaymentTotalBillEnergy")
									&& paymentForm
											.getObject("PaymentTotalBillEnergy") != null) {
								INumber billEnergy = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalBillEnergy"));

								billEnergySales.netSum = billEnergySales.netSum
										.add(billEnergy);

								paymentLists.energyLines.add(buildRecordLine(
										intType, pfId, billEnergy, pfExtId));
							}
							// naliczenie płatności za faktury vat
							if (paymentForm
									.containsKey("PaymentTotalInvoiceVat")
									&& paymentForm
											.getObject("PaymentTotalInvoiceVat") != null) {
								INumber invoiceVat = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalInvoiceVat"));

								invoiceSales.netSum = invoiceSales.netSum
										.add(invoiceVat);

								paymentLists.invoiceVatLines.add(buildRecordLine(
										intType, pfId, invoiceVat, pfExtId));
							}

							// Only type 1 forms add to invoiceCount in this way; the type 2 block
							// has no such count.
							if (paymentForm.containsKey("PaymentTotalInvoiceVatCount")
									&& paymentForm
											.getObject("PaymentTotalInvoiceVatCount") != null) {
								invoiceCount += paymentForm
										.getInteger("PaymentTotalInvoiceVatCount").intValue();
							}

						}

						if (clearingInfoValue != null) {
							sumFromReceiptA = sumFromReceiptA.add(clearingInfoValue);
						}

						// Type 1 is the only block that passes the energy count as the last
						// argument; the other types pass 0.
						formatAndAppend(paymentLists, intType, pfId, sumFromReceiptA,
								sumFromReceiptB, pfExtId, paymentCount, paymentInCount,
								paymentOutCount, paymentOutOnRefundCount,
								paymentOutToBankCount, isSupport,
								paymentInMojeRachunkiCount,
								paymentTotalCashBackCount,
								paymentTotalBonCardCount, paymentTotalBillBillNrbCount,
								paymentTotalBillPaySafeCount,
								paymentTotalGiftCardCount,
								paymentTotlaInvoiceVatCount,
								paymentTotalRounding,
								paymentTotalBillBillEnergyCount);
					}

					// Handled like type 1, except there is no invoice count and the last argument
					// of formatAndAppend is 0.
					if (intType == 2) {
						INumber sumFromReceiptA = TNumbersFactory
								.createNumber(paymentForm.getBigDecimal("Total"));
						INumber sumFromReceiptB = TNumbersFactory.ZERO;

						INumber clearingInfoValue = lookupAmount(clearingAmounts, intType,
								String.valueOf(pfId));
						result7 = result7.add(sumFromReceiptA);

						if (paymentForm.containsKey("TotalCashier")) {
							sumFromReceiptB = TNumbersFactory
									.createNumber(paymentForm.getBigDecimal("TotalCashier"));
							result8 = result8.add(sumFromReceiptB);
						}

						if (paymentForm.containsKey("PaymentOutOnRefund")
								&& paymentForm.getObject("PaymentOutOnRefund") != null) {

							INumber paymentOutOnRefundValue = TNumbersFactory
									.createNumber(paymentForm
											.getBigDecimal("PaymentOutOnRefund"));
							refundTotal = refundTotal.add(paymentOutOnRefundValue);
							cardRefundTotal = cardRefundTotal.add(paymentOutOnRefundValue);

							paymentLists.refundLines.add(buildRecordLine(intType,
									pfId, paymentOutOnRefundValue, pfExtId));
						}

						if (isSupport) {
							// uwzględnienie płatności mojerachunki
							if (paymentForm.containsKey("PaymentTotalBill")
									&& paymentForm.getObject("PaymentTotalBill") != null) {
								INumber micRachunki = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBill"));

								billSales.netSum = billSales.netSum
										.add(micRachunki);
								paymentLists.billLines.add(buildRecordLine(
										intType, pfId, micRachunki, pfExtId));
							}

							if (paymentForm.containsKey("PaymentTotalBonCard")
									&& paymentForm
											.getObject("PaymentTotalBonCard") != null) {
								INumber bcvCount = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBonCard"));

								bonCardSales.netSum = bonCardSales.netSum
										.add(bcvCount);
								paymentLists.bonCardLines.add(buildRecordLine(
										intType, pfId, bcvCount, pfExtId));
							}
							// uwzględnienie płatności giftcard

							if (paymentForm.containsKey("PaymentTotalGiftCard")
									&& paymentForm
											.getObject("PaymentTotalGiftCard") != null) {
								INumber gcCount = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalGiftCard"));

								giftCardSales.netSum = giftCardSales.netSum
										.add(gcCount);
								paymentLists.giftCardLines.add(buildRecordLine(
										intType, pfId, gcCount, pfExtId));
							}

							if (paymentForm.containsKey("PaymentTotalBillNrb")
									&& paymentForm.getObject("PaymentTotalBillNrb") != null) {
								INumber pbBillNrb = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBillNrb"));

								nrbSales.netSum = nrbSales.netSum
										.add(pbBillNrb);
								paymentLists.nrbLines.add(buildRecordLine(
										intType, pfId, pbBillNrb, pfExtId));
							}

							if (paymentForm
									.containsKey("PaymentTotalBillPaySafe")
									&& paymentForm
											.getObject("PaymentTotalBillPaySafe") != null) {
								INumber pbBillPaySafe = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalBillPaySafe"));

								paySafeSales.netSum = paySafeSales.netSum
										.add(pbBillPaySafe);
								paymentLists.paySafeLines.add(buildRecordLine(
										intType, pfId, pbBillPaySafe, pfExtId));
							}

							if (paymentForm
									.containsKey("PaymentTotalBillEnergy")
									&& paymentForm
											.getObject("PaymentTotalBillEnergy") != null) {
								INumber billEnergy = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalBillEnergy"));

								billEnergySales.netSum = billEnergySales.netSum
										.add(billEnergy);

								paymentLists.energyLines.add(buildRecordLine(
										intType, pfId, billEnergy, pfExtId));
							}
							// naliczenie płatności za faktury vat
							if (paymentForm
									.containsKey("PaymentTotalInvoiceVat")
									&& paymentForm
											.getObject("PaymentTotalInvoiceVat") != null) {
								INumber invoiceVat = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalInvoiceVat"));

								invoiceSales.netSum = invoiceSales.netSum
										.add(invoiceVat);

								paymentLists.invoiceVatLines.add(buildRecordLine(
										intType, pfId, invoiceVat, pfExtId));
							}

						}
						if (clearingInfoValue != null) {
							sumFromReceiptA = sumFromReceiptA.add(clearingInfoValue);
						}

						formatAndAppend(paymentLists, intType, pfId, sumFromReceiptA,
								sumFromReceiptB, pfExtId, paymentCount,
								paymentInCount, paymentOutCount,
								paymentOutOnRefundCount, paymentOutToBankCount,
								isSupport, paymentInMojeRachunkiCount,
								paymentTotalCashBackCount,
								paymentTotalBonCardCount, paymentTotalBillBillNrbCount,
								paymentTotalBillPaySafeCount,
								paymentTotalGiftCardCount,
								paymentTotlaInvoiceVatCount,
								paymentTotalRounding, 0);

					}
					// Type 3 feeds result5 and result6 and, from the services, only the bill
					// bucket's taxSum. It adds no record lines and counts its PaymentCount into
					// recountA.
					if (intType == 3) {

						INumber sumFromReceiptA = TNumbersFactory
								.createNumber(paymentForm.getBigDecimal("Total"));
						INumber sumFromReceiptB = TNumbersFactory.ZERO;
						INumber clearingInfoValue = lookupAmount(clearingAmounts, intType,
								String.valueOf(pfId));

						result5 = result5.add(sumFromReceiptA);

						if (paymentForm.containsKey("TotalCashier")) {
							sumFromReceiptB = TNumbersFactory
									.createNumber(paymentForm.getBigDecimal("TotalCashier"));
							result6 = result6.add(sumFromReceiptB);
						}

						if (isSupport) {

							if (paymentForm.containsKey("PaymentTotalBill")
									&& paymentForm.getObject("PaymentTotalBill") != null) {
								INumber micRachunki = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBill"));

								billSales.taxSum = billSales.taxSum
										.add(micRachunki);
							}
						}

						if (clearingInfoValue != null) {
							sumFromReceiptA = sumFromReceiptA.add(clearingInfoValue);
						}

						// recountA ends up as the third field of the clearingTotals note on the
						// sales document.
						recountA += paymentForm.getInteger("PaymentCount").intValue();

						formatAndAppend(paymentLists, intType, pfId, sumFromReceiptA,
								sumFromReceiptB, pfExtId, paymentCount,
								paymentInCount, paymentOutCount,
								paymentOutOnRefundCount, paymentOutToBankCount,
								isSupport, paymentInMojeRachunkiCount,
								paymentTotalCashBackCount,
								paymentTotalBonCardCount, paymentTotalBillBillNrbCount,
								paymentTotalBillPaySafeCount,
								paymentTotalGiftCardCount,
								paymentTotlaInvoiceVatCount,
								paymentTotalRounding, 0);
					}
					// Type 4 feeds result3 and result4, the voucher refund amount and the buckets'
					// cardSum with record lines. Invoice amounts are not taken from these forms.
					if (intType == 4) {

						INumber sumFromReceiptA = TNumbersFactory
								.createNumber(paymentForm.getBigDecimal("Total"));
						INumber sumFromReceiptB = TNumbersFactory.ZERO;
						INumber clearingInfoValue = lookupAmount(clearingAmounts, intType,
								String.valueOf(pfId));

						result3 = result3.add(sumFromReceiptA);

						if (paymentForm.containsKey("TotalCashier")) {
							sumFromReceiptB = TNumbersFactory
									.createNumber(paymentForm.getBigDecimal("TotalCashier"));
							result4 = result4.add(sumFromReceiptB);
						}

						if (paymentForm.containsKey("PaymentOutOnRefund")
								&& paymentForm.getObject("PaymentOutOnRefund") != null) {
							INumber refund = TNumbersFactory
									.createNumber(paymentForm
											.getBigDecimal("PaymentOutOnRefund"));

							// Voucher refunds become the second amount of the refund document.
							refundTotal = refundTotal.add(refund);

							voucherRefundTotal = voucherRefundTotal.add(refund);

							paymentLists.refundLines.add(buildRecordLine(intType,
									pfId, refund, pfExtId));
						}

						if (isSupport) {
							// uwzględnienie płatności mojerachunki
							if (paymentForm.containsKey("PaymentTotalBill")
									&& paymentForm.getObject("PaymentTotalBill") != null) {
								INumber micRachunki = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBill"));

								billSales.cardSum = billSales.cardSum
										.add(micRachunki);

								paymentLists.billLines.add(buildRecordLine(
										intType, pfId, micRachunki, pfExtId));
							}

							if (paymentForm.containsKey("PaymentTotalBonCard")
									&& paymentForm
											.getObject("PaymentTotalBonCard") != null) {
								INumber bcvCount = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBonCard"));

								bonCardSales.cardSum = bonCardSales.cardSum
										.add(bcvCount);

								paymentLists.bonCardLines.add(buildRecordLine(
										intType, pfId, bcvCount, pfExtId));
							}
							// uwzględnienie płatności giftcard

							if (paymentForm.containsKey("PaymentTotalGiftCard")
									&& paymentForm
											.getObject("PaymentTotalGiftCard") != null) {
								INumber gcCount = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalGiftCard"));

								giftCardSales.cardSum = giftCardSales.cardSum
										.add(gcCount);

								paymentLists.giftCardLines.add(buildRecordLine(
										intType, pfId, gcCount, pfExtId));
							}

							if (paymentForm.containsKey("PaymentTotalBillNrb")
									&& paymentForm.getObject("PaymentTotalBillNrb") != null) {
								INumber pbBillNrb = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBillNrb"));

								nrbSales.cardSum = nrbSales.cardSum
										.add(pbBillNrb);

								paymentLists.nrbLines.add(buildRecordLine(
										intType, pfId, pbBillNrb, pfExtId));
							}

							if (paymentForm
									.containsKey("PaymentTotalBillPaySafe")
									&& paymentForm
											.getObject("PaymentTotalBillPaySafe") != null) {
								INumber pbBillPaySafe = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalBillPaySafe"));

								paySafeSales.cardSum = paySafeSales.cardSum
										.add(pbBillPaySafe);

								paymentLists.paySafeLines.add(buildRecordLine(
										intType, pfId, pbBillPaySafe, pfExtId));
							}

							if (paymentForm
									.containsKey("PaymentTotalBillEnergy")
									&& paymentForm
											.getObject("PaymentTotalBillEnergy") != null) {
								INumber billEnergy = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalBillEnergy"));

								billEnergySales.cardSum = billEnergySales.cardSum
										.add(billEnergy);
								paymentLists.energyLines.add(buildRecordLine(
										intType, pfId, billEnergy, pfExtId));
							}

						}

						if (clearingInfoValue != null) {
							sumFromReceiptA = sumFromReceiptA.add(clearingInfoValue);
						}

						formatAndAppend(paymentLists, intType, pfId, sumFromReceiptA,
								sumFromReceiptB, pfExtId, paymentCount,
								paymentInCount, paymentOutCount,
								paymentOutOnRefundCount, paymentOutToBankCount,
								isSupport, paymentInMojeRachunkiCount,
								paymentTotalCashBackCount,
								paymentTotalBonCardCount, paymentTotalBillBillNrbCount,
								paymentTotalBillPaySafeCount,
								paymentTotalGiftCardCount,
								paymentTotlaInvoiceVatCount,
								paymentTotalRounding, 0);
					}

					// Type 5 feeds result9 and result10, and the buckets' changeSum without record
					// lines. Its invoice count and value go into totalRecountA and invoiceVatTotal
					// for note 176, and its PaymentCount into recountB.
					if (intType == 5) {
						INumber sumFromReceiptA = TNumbersFactory
								.createNumber(paymentForm.getBigDecimal("Total"));
						INumber sumFromReceiptB = TNumbersFactory.ZERO;
						INumber clearingInfoValue = lookupAmount(clearingAmounts, intType,
								String.valueOf(pfId));

						result9 = result9.add(sumFromReceiptA);

						if (paymentForm.containsKey("TotalCashier")) {
							sumFromReceiptB = TNumbersFactory
									.createNumber(paymentForm.getBigDecimal("TotalCashier"));
							result10 = result10.add(sumFromReceiptB);
						}

						if (isSupport) {
							// uwzględnienie płatności mojerachunki
							if (paymentForm.containsKey("PaymentTotalBill")
									&& paymentForm.getObject("PaymentTotalBill") != null) {
								INumber micRachunki = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBill"));

								billSales.changeSum = billSales.changeSum
										.add(micRachunki);
							}
							// uwzględnienie płatności cashback

							if (paymentForm.containsKey("PaymentTotalCashBack")
									&& paymentForm
											.getObject("PaymentTotalCashBack") != null) {
								INumber hbCount = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalCashBack"));

								cashBackSales.changeSum = cashBackSales.changeSum
										.add(hbCount);
							}
							// uwzględnienie płatności bonCard

							if (paymentForm.containsKey("PaymentTotalBonCard")
									&& paymentForm
											.getObject("PaymentTotalBonCard") != null) {
								INumber bcvCount = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBonCard"));

								bonCardSales.changeSum = bonCardSales.changeSum
										.add(bcvCount);
							}
							// uwzględnienie płatności giftcard

							if (paymentForm.containsKey("PaymentTotalGiftCard")
									&& paymentForm
											.getObject("PaymentTotalGiftCard") != null) {
								INumber gcCount = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalGiftCard"));

								giftCardSales.changeSum = giftCardSales.changeSum
										.add(gcCount);
							}
							// nrbBillPayments
							if (paymentForm.containsKey("PaymentTotalBillNrb")
									&& paymentForm.getObject("PaymentTotalBillNrb") != null) {
								INumber pbBillNrb = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBillNrb"));

								nrbSales.changeSum = nrbSales.changeSum
										.add(pbBillNrb);

							}
							// paySafeBillPayments
							if (paymentForm
									.containsKey("PaymentTotalBillPaySafe")
									&& paymentForm
											.getObject("PaymentTotalBillPaySafe") != null) {
								INumber pbBillPaySafe = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalBillPaySafe"));

								paySafeSales.changeSum = paySafeSales.changeSum
										.add(pbBillPaySafe);
							}
							// billEnergy
							if (paymentForm
									.containsKey("PaymentTotalBillEnergy")
									&& paymentForm
											.getObject("PaymentTotalBillEnergy") != null) {
								INumber billEnergy = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalBillEnergy"));

								billEnergySales.changeSum = billEnergySales.changeSum
										.add(billEnergy);
							}
							// invoiceVat

							if (paymentForm
									.containsKey("PaymentTotalInvoiceVatCount")
									&& paymentForm
											.getObject("PaymentTotalInvoiceVatCount") != null) {
								// totalRecountA is the third field of note 176 and one of its
								// three trigger counts.
								totalRecountA += paymentForm
										.getInteger("PaymentTotalInvoiceVatCount").intValue();
							}

							// invoiceVatPayments

							if (paymentForm
									.containsKey("PaymentTotalInvoiceVat")
									&& paymentForm
											.getObject("PaymentTotalInvoiceVat") != null) {

								invoiceVatTotal = invoiceVatTotal.add(TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalInvoiceVat")));
							}

						}

						if (clearingInfoValue != null) {
							sumFromReceiptA = sumFromReceiptA.add(clearingInfoValue);
						}

						recountB += paymentForm.getInteger("PaymentCount").intValue();

						formatAndAppend(paymentLists, intType, pfId, sumFromReceiptA,
								sumFromReceiptB, pfExtId, paymentCount,
								paymentInCount, paymentOutCount,
								paymentOutOnRefundCount, paymentOutToBankCount,
								isSupport, paymentInMojeRachunkiCount,
								paymentTotalCashBackCount,
								paymentTotalBonCardCount, paymentTotalBillBillNrbCount,
								paymentTotalBillPaySafeCount,
								paymentTotalGiftCardCount,
								paymentTotlaInvoiceVatCount,
								paymentTotalRounding, 0);

					}

					// Type 6 feeds result13 and result14, the other-refund amount (sixth amount of
					// the refund document) and the buckets' bonSum. Its PaymentCount goes into
					// recountC.
					if (intType == 6) {
						INumber sumFromReceiptA = TNumbersFactory
								.createNumber(paymentForm.getBigDecimal("Total"));
						INumber sumFromReceiptB = TNumbersFactory.ZERO;
						INumber clearingInfoValue = lookupAmount(clearingAmounts, intType,
								String.valueOf(pfId));

						result13 = result13.add(sumFromReceiptA);

						if (paymentForm.containsKey("TotalCashier")) {
							sumFromReceiptB = TNumbersFactory
									.createNumber(paymentForm.getBigDecimal("TotalCashier"));
							result14 = result14.add(sumFromReceiptB);
						}

						if (paymentForm.containsKey("PaymentOutOnRefund")
								&& paymentForm.getObject("PaymentOutOnRefund") != null) {
							INumber payment = TNumbersFactory
									.createNumber(paymentForm
											.getBigDecimal("PaymentOutOnRefund"));

							refundTotal = refundTotal.add(payment);
							otherRefundTotal = otherRefundTotal.add(payment);

							paymentLists.refundLines.add(buildRecordLine(intType,
									pfId, payment, pfExtId));
						}

						if (isSupport) {
							if (paymentForm.containsKey("PaymentTotalBill")
									&& paymentForm.getObject("PaymentTotalBill") != null) {
								INumber micRachunki = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBill"));

								billSales.bonSum = billSales.bonSum
										.add(micRachunki);
							}
							// uwzględnienie płatności cashback

							if (paymentForm.containsKey("PaymentTotalCashBack")
									&& paymentForm
											.getObject("PaymentTotalCashBack") != null) {
								INumber hbCount = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalCashBack"));

								cashBackSales.bonSum = cashBackSales.bonSum
										.add(hbCount);
							}
							// uwzględnienie płatności bonCard

							if (paymentForm.containsKey("PaymentTotalBonCard")
									&& paymentForm
											.getObject("PaymentTotalBonCard") != null) {
								INumber bcvCount = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBonCard"));

								bonCardSales.bonSum = bonCardSales.bonSum
										.add(bcvCount);
							}
							// uwzględnienie płatności giftcard

							if (paymentForm.containsKey("PaymentTotalGiftCard")
									&& paymentForm
											.getObject("PaymentTotalGiftCard") != null) {
								INumber gcCount = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalGiftCard"));

								giftCardSales.bonSum = giftCardSales.bonSum
										.add(gcCount);
							}
							// nrbBillPayments

							if (paymentForm.containsKey("PaymentTotalBillNrb")
									&& paymentForm.getObject("PaymentTotalBillNrb") != null) {
								INumber pbBillNrb = TNumbersFactory.createNumber(paymentForm
										.getBigDecimal("PaymentTotalBillNrb"));

								nrbSales.bonSum = nrbSales.bonSum
										.add(pbBillNrb);
							}
							// paySafeBillPayments
							if (paymentForm
									.containsKey("PaymentTotalBillPaySafe")
									&& paymentForm
											.getObject("PaymentTotalBillPaySafe") != null) {
								INumber pbBillPaySafe = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalBillPaySafe"));

								paySafeSales.bonSum = paySafeSales.bonSum
										.add(pbBillPaySafe);
							}
							// billEnergy
							if (paymentForm
									.containsKey("PaymentTotalBillEnergy")
									&& paymentForm
											.getObject("PaymentTotalBillEnergy") != null) {
								INumber billEnergy = TNumbersFactory
										.createNumber(paymentForm
												.getBigDecimal("PaymentTotalBillEnergy"));

								billEnergySales.bonSum = billEnergySales.bonSum
										.add(billEnergy);
							}
						}
						if (clearingInfoValue != null) {
							sumFromReceiptA = sumFromReceiptA.add(clearingInfoValue);
						}
						recountC += paymentForm.getInteger("PaymentCount").intValue();
						formatAndAppend(paymentLists, intType, pfId, sumFromReceiptA,
								sumFromReceiptB, pfExtId, paymentCount,
								paymentInCount, paymentOutCount,
								paymentOutOnRefundCount, paymentOutToBankCount,
								isSupport, paymentInMojeRachunkiCount,
								paymentTotalCashBackCount,
								paymentTotalBonCardCount, paymentTotalBillBillNrbCount,
								paymentTotalBillPaySafeCount,
								paymentTotalGiftCardCount,
								paymentTotlaInvoiceVatCount,
								paymentTotalRounding, 0);

					}
				}
			}

			// The partial clearing's totals join the system-side results only after the loop. The
			// cashier-side even results get nothing from it.
			if (clearingAmounts != null) {

				result1 = result1.add(clearingAmounts.getCash());
				result3 = result3.add(clearingAmounts.getVouchers());
				result7 = result7.add(clearingAmounts.getCards());
				result9 = result9.add(clearingAmounts.getTransfers());
				result5 = result5.add(clearingAmounts.getChecks());
				result11 = result11.add(clearingAmounts.getAdditional());
				result13 = result13.add(clearingAmounts.getOther());
				result15 = result15.add(clearingAmounts.getForeignCurrencyValue());
				result17 = result17.add(clearingAmounts.getForeignTotal());
			}

			// Sum of the odd results except the two currency ones, 15 and 17. Example: cash 1000,
			// card 500 and everything else zero gives 1500, rounded to two places when set on the
			// sales document.
			INumber totalAmounts = grandTotal.add(result1).add(result7)
					.add(result5).add(result3).add(result9).add(result11)
					.add(result13);

			// The same sum over the cashier-entered even results, which becomes the closing
			// document's total.
			INumber totalCashierAmount = chfValue.add(result2).add(result8)
					.add(result6).add(result4).add(result10).add(result12)
					.add(result14);

			// Shift length in seconds. Example: 08:00:00 to 16:00:00 gives 28800, and with 1800
			// break seconds the note below records 27000 worked seconds.
			int periodInSec = (int) ((shiftStop.toJavaDate().getTime() - shiftStart.toJavaDate()
					.getTime()) / 1000L);

			int itemsCount = 0;

			if (rec.containsKey("TotalReceiptPositionPackage")
					&& rec.getObject("TotalReceiptPositionPackage") != null) {
				// intValue drops any fraction, so 12.7 packages count as 12.
				itemsCount = rec.getBigDecimal("TotalReceiptPositionPackage").intValue();
			}

			// Stays empty when TotalReceiptPosition is missing or null. Otherwise it looks like
			// "42;12;27000;1800": positions, packages, seconds worked and break seconds. It is
			// stored as note 26 on the sales document.
			String countPeriodTime = "";
			if (rec.containsKey("TotalReceiptPosition")
					&& rec.getObject("TotalReceiptPosition") != null) {
				countPeriodTime = (rec.getInteger("TotalReceiptPosition") + ";"
						+ itemsCount + ";" + (periodInSec - breakInSec) + ";" + breakInSec);
			}

			// Eight semicolon-separated fields: cash receipt count, coupon receipt count,
			// recountA, card receipt count, recountB, a fixed 0, recountC and
			// totalRecountCashless. Stored as note 27 on the sales document.
			String clearingTotals = (rec.getInteger("totalReceiptCashCount") + ";"
					+ rec.getInteger("totalReceiptCouponCount") + ";" + recountA
					+ ";" + rec.getInteger("totalReceiptCardCount") + ";"
					+ recountB + ";0;" + recountC + ";" + totalRecountCashless);

			// Grows to "openId;closeOffset;salesOffset", with offsets counted from the opening id.
			// Example: ids 1000, 1001 and 1002 give "1000;1;2". Returned as cashierClearingExtId.
			String docNumbers = "";

			Object paymentTotalOnClose = null;

			// The chosen array decides which documents get the shared header fields below, and the
			// order of the exports at the end.
			ClearingDocument[] documents;
			if (!isSupport) {
				documents = new ClearingDocument[] { cashierClearingOpen,
						cashierClearingClose, cashierClearingSales,
						cashierClearingCollection, cashierClearingDeposit,
						cashierClearingPayout, cashierClearingRefund,
						cashierClearingBank, };
			} else
			{
				documents = new ClearingDocument[] { cashierClearingOpen,
						cashierClearingClose, cashierClearingSales,
						cashierClearingCollection, cashierClearingDeposit,
						cashierClearingPayout, cashierClearingRefund,
						cashierClearingBank,

						cashierClearingMojeRachunki,
						cashierClearingRefundCashBack,
						cashierClearingDepositBonCard,
						cashierClearingSvs, cashierClearingPaySafe,
						cashierClearingBillEnergy, cashierClearingDepositGiftCard,
						cashierClearingDepositInFactor };

			}

			// Common header for every document in the array: cashier, magazine, shift start and
			// stop (the start doubles as creation time), status 2, version 1 or 2 by support mode,
			// the minute range, and userClearingId as fourth count.
			for (ClearingDocument doc : documents) {
				doc.setUserId(cashierId);
				doc.setMagazineId(magId);
				doc.setStartTime(shiftStart);
				doc.setCreatedAt(shiftStart);
				doc.setStopTime(shiftStop);
				doc.setStatus(2);
				doc.setVersion(!isSupport ? 1 : 2);
				doc.setStartMinute(startMinute);
				doc.setStopMinute(stopMinute);
				doc.setFourthCount(userClearingId);
			}

			// Overrides the cashier set in the header loop, so the opening document alone carries
			// the operator id; its first amount is the default-currency payment on open.
			cashierClearingOpen.setUserId(operatorId);
			cashierClearingOpen.setFirstAmount(paymentOnOpenValue);
			cashierClearingOpen.setKind(56);
			// The opening document must be saved first. Every later document records its id as a
			// dependency, and docNumbers is built from offsets against it.
			cashierClearingOpen.save(autoClear, session, false, logger);

			// ShiftCloseDocNumber goes onto the opening document as note 28.
			if (rec.hasValue("ShiftCloseDocNumber")) {
				updateDocumentNote(session, cashierClearingOpen.getId().intValue(), 28,
						rec.getString("ShiftCloseDocNumber"));
			}

			docNumbers += cashierClearingOpen.getId() + ";";

			saveLinkedLinesArray(cashierClearingOpen.getId().intValue(),
					paymentLists.cashLines, session);

			// Each document is passed to sendRecord with its own ApplyType, the printer number,
			// the unit, the creation time and the session.
			sendRecord(ApplyType.CashierClearing, cashierClearingOpen.getId()
					.intValue(), uz, magidUnit, creation, session);

			// savePaymentsByKind receives the whole CurrencyInfo table each time, with the amount
			// type chosen for the document at hand.
			savePaymentsByKind(cashierClearingOpen.getId().intValue(),
					AmountType.typKwotyOtwarcie, currencyInfo, session);

			DocumentAssigner.assign(uid, cashierClearingOpen.getId(), session,
					false);

			// The payment-on-open receipt and the opening document point to each other under note
			// 104, each storing the other's id as text.
			if ((paymentOnOpenTimelinerDocument != null)
					&& (paymentOnOpenTimelinerDocument.containsKey("DokId"))) {
				updateDocumentNote(session,
						cashierClearingOpen.getId().intValue(), 104,
						paymentOnOpenTimelinerDocument.getInteger("DokId")
								.toString());
				updateDocumentNote(session,
						paymentOnOpenTimelinerDocument.getInteger("DokId")
								.intValue(), 104, Integer.toString(cashierClearingOpen
								.getId().intValue()));

			}

			// zamkniecie kasjera

			cashierClearingClose.setKind(57);
			// Closing document amounts are the cashier-entered totals, in the same slot order as
			// the sales document's system totals.
			cashierClearingClose.setFirstAmount(result2);
			cashierClearingClose.setSecondAmount(result4);
			cashierClearingClose.setThirdAmount(result6);
			cashierClearingClose.setFourthAmount(result8);
			cashierClearingClose.setFifthAmount(result10);
			cashierClearingClose.setSixthAmount(result12);
			cashierClearingClose.setSeventhAmount(result14);
			cashierClearingClose.setEighthAmount(result16);
			cashierClearingClose.setNinthAmount(result18);
			cashierClearingClose.setTotal(totalCashierAmount.round(2));

			cashierClearingClose.save(autoClear, session, false, logger);

			// Each CurrencyNominal row becomes a note on the closing document, keyed by its
			// DescType and holding its Description.
			if (rec.hasValue("CurrencyNominal")) {

				int CYRL_VES_OPEN_DOC_NR = 3100;
				StructValue detailedCurrencyList = rec
						.getTable("CurrencyNominal");
				for (int indx = 0; indx < detailedCurrencyList.size(); indx++) {
					FieldAccessor drdetailedCurrency = (FieldAccessor) detailedCurrencyList
							.getItem(indx);

					updateDocumentNote(session,
							cashierClearingClose.getId().intValue(),
							(drdetailedCurrency.getInteger("DescType")).intValue(),
							drdetailedCurrency.getString("Description"));
				}
			}

			// Second docNumbers field: closing id minus opening id.
			docNumbers += String
					.valueOf((cashierClearingClose.getId().intValue() - cashierClearingOpen
							.getId().intValue())) + ";";

			// The closing and sales documents both go through saveCurrencyPayments with the
			// partial clearing. The flag is true here and false for the sales document.
			saveCurrencyPayments(cashierClearingClose.getId().intValue(),
					true, currencyInfo, clearingAmounts, session);

			ReceiptService.saveDependency(cashierClearingClose.getId()
					.intValue(), cashierClearingOpen.getId().intValue(), session, false);

			saveLinkedLinesArray(cashierClearingClose.getId().intValue(),
					paymentLists.drawerLines, session);

			sendRecord(ApplyType.CashierClearingUser, cashierClearingClose
					.getId().intValue(), uz, magidUnit, creation, session);

			DocumentAssigner.assign(uid, cashierClearingClose.getId(), session,
					false);

			// Same two-way link as for the payment on open, but with note 136 between the cash-out
			// receipt and the closing document.
			if ((paymentOnClose != null) && (paymentOnClose.containsKey("DokId"))) {
				updateDocumentNote(session,
						cashierClearingClose.getId().intValue(), 136,
						paymentOnClose.getInteger("DokId").toString());

				updateDocumentNote(session,
						paymentOnClose.getInteger("DokId").intValue(), 136, Integer.toString(cashierClearingClose
								.getId().intValue()));
			}

			cashierClearingSales.setKind(58);

			// System totals from receipts plus the partial clearing, in the slot order listed at
			// the result declarations.
			cashierClearingSales.setFirstAmount(result1);
			cashierClearingSales.setSecondAmount(result3);
			cashierClearingSales.setThirdAmount(result5);
			cashierClearingSales.setFourthAmount(result7);
			cashierClearingSales.setFifthAmount(result9);
			cashierClearingSales.setSixthAmount(result11);
			cashierClearingSales.setSeventhAmount(result13);
			cashierClearingSales.setEighthAmount(result15);
			cashierClearingSales.setNinthAmount(result17);
			cashierClearingSales.setTotal((totalAmounts).round(2));
			cashierClearingSales.setCashInTotal(cashInTotal);
			cashierClearingSales.setRefundTotal(refundTotal);
			// These record values are read unconditionally, while the values guarded by
			// containsKey further down are set only when their key is present.
			cashierClearingSales.setDiscountValue((rec
					.getBigDecimal("totaldiscount")));

			cashierClearingSales.setFirstCount(rec
					.getInteger("totalReceiptCount")
					.intValue());

			cashierClearingSales.setSecondCount(rec
					.getInteger("TotalCanceledReceiptCount")
					.intValue());

			cashierClearingSales.setCanceledValue((rec
					.getBigDecimal("TotalCanceledReceiptValue")));

			cashierClearingSales.setThirdCount(rec
					.getInteger("TotalStornoCount").intValue());

			cashierClearingSales.setStornoValue((rec
					.getBigDecimal("TotalStornoValue")));

			cashierClearingSales.setDepositTotal((rec
					.getBigDecimal("TotalDeposit")));

			cashierClearingSales.setDepositReturnedTotal((rec
					.getBigDecimal("TotalDepositReturned")));

			// Replaces the userClearingId that the header loop put into the fourth count.
			cashierClearingSales.setFourthCount(rec
					.getInteger("TotalDrawerOpenCount").intValue());

			if (rec.containsKey("TotalBillTypeBillCount")) {
				cashierClearingSales.setBillCount(rec
						.getInteger("TotalBillTypeBillCount")
						.intValue());
			}

			if (rec.containsKey("TotalBillTypeBillValue")) {
				cashierClearingSales.setBillValue((rec
						.getBigDecimal("TotalBillTypeBillValue")));
			}

			if (rec.containsKey("TotalPrepaidCount")) {
				cashierClearingSales.setPrepaidCount(rec.getInteger(
						"TotalPrepaidCount").intValue());
			}

			if (rec.containsKey("TotalPrepaidValue")) {
				cashierClearingSales.setPrepaidValue((rec
						.getBigDecimal("TotalPrepaidValue")));
			}

			if (rec.containsKey("TotalValueDiscount")) {
				cashierClearingSales.setValueDiscount((rec
						.getBigDecimal("TotalValueDiscount")));
			}

			if (rec.containsKey("totalreceiptitemssalecount")) {
				cashierClearingSales.setItemsSaleCount((rec
						.getBigDecimal("totalreceiptitemssalecount")));
			}

			if (rec.containsKey("totaldiscountedreceiptcount")) {
				cashierClearingSales
						.setDiscountedReceiptCount(TNumbersFactory.createNumber(rec.getInteger(
								"totaldiscountedreceiptcount").intValue()));
			}

			// Counts summed during the payment loop; they are set on the sales document in support
			// mode only.
			if (isSupport) {
				cashierClearingSales.setCashBackCount(cashBackCount);
				cashierClearingSales.setPrepaidValueCount(bonCardCount);
				cashierClearingSales.setNrbCount(nrbCount);
				cashierClearingSales.setPaySafeCount(paySafeCount);
				cashierClearingSales.setGiftCardCount(new BigDecimal(giftCardCount));
			}

			cashierClearingSales.save(autoClear, session, false, logger);
			// Third docNumbers field, written without a trailing separator.
			docNumbers += String.valueOf(cashierClearingSales.getId()
					.intValue()
					- cashierClearingOpen.getId().intValue());

			saveLinkedLinesArray(cashierClearingSales.getId().intValue(),
					paymentLists.turnoverLines, session);

			updateDocumentNote(session,
					cashierClearingSales.getId().intValue(), 26,
					countPeriodTime);

			updateDocumentNote(session,
					cashierClearingSales.getId().intValue(), 27,
					clearingTotals);

			// Coupon counts and values default to zero. Note 134 is written only when at least one
			// of the four coupon keys is present.
			if (isSupport) {
				int defaultCouponUsed = TNumbersFactory.ZERO.asInt();
				int pclCouponUsed = TNumbersFactory.ZERO.asInt();
				INumber defaultCouponValue = TNumbersFactory.ZERO;
				INumber pclCouponValue = TNumbersFactory.ZERO;
				int couponInfoFound = 0;

				if (rec.containsKey("TotalDefaultCouponUsed")) {
					defaultCouponUsed = rec.getInteger("TotalDefaultCouponUsed");
					couponInfoFound = 1;
				}

				if (rec.containsKey("TotalPCLCouponUsed")) {
					pclCouponUsed = rec.getInteger("TotalPCLCouponUsed");
					couponInfoFound = 1;
				}

				if (rec.containsKey("TotalDefaultCouponValue")) {
					defaultCouponValue = TNumbersFactory.createNumber(rec
							.getBigDecimal("TotalDefaultCouponValue"));
					couponInfoFound = 1;
				}

				if (rec.containsKey("totalPCLCouponValue")) {
					pclCouponValue = TNumbersFactory.createNumber(rec
							.getBigDecimal("totalPCLCouponValue"));
					couponInfoFound = 1;
				}

				if (couponInfoFound != 0) {
					String discountInfoCouponValue = formatAmountRecord(
							defaultCouponUsed, defaultCouponValue, pclCouponUsed,
							pclCouponValue);

					updateDocumentNote(session,
							cashierClearingSales.getId().intValue(),
							134, discountInfoCouponValue);
				}
				// cntB is 0, so the second field of note 176 is 0. The note is written when any of
				// invoiceCount, totalRecountA or billEnergyCount is positive.
				int cntB = 0;
				int NOTE_TOT_INVOICE_VAT_KEY = 176;
				if ((invoiceCount > 0) || (totalRecountA > 0) || (billEnergyCount > 0)) {

					String totalInvoiceVatLineValue = formatCompactRecord(
							invoiceCount, cntB, totalRecountA,
							invoiceVatTotal, billEnergyCount);

					updateDocumentNote(session,
							cashierClearingSales.getId().intValue(),
							NOTE_TOT_INVOICE_VAT_KEY, totalInvoiceVatLineValue);
				}
			}

			saveCurrencyPayments(cashierClearingSales.getId().intValue(),
					false, currencyInfo, clearingAmounts, session);

			// Every document after the opening one is linked to it in the same way, with the new
			// document first and the opening id second.
			ReceiptService.saveDependency(cashierClearingSales.getId().intValue(),
					cashierClearingOpen.getId().intValue(), session, false);

			sendRecord(ApplyType.CashierClearingSystem, cashierClearingSales
					.getId().intValue(), uz, magidUnit, creation, session);
			DocumentAssigner.assign(uid, cashierClearingSales.getId(), session, false);

			// odbiory
			cashierClearingCollection.setKind(94);
			// The collection document gets only the shared header and its kind, with no amounts,
			// lines or payments by kind.
			cashierClearingCollection.save(autoClear, session, false, logger);
			ReceiptService.saveDependency(
					cashierClearingCollection.getId().intValue(),
					cashierClearingOpen.getId().intValue(), session, false);
			sendRecord(ApplyType.CashierClearingOdbiory, cashierClearingCollection
					.getId().intValue(), uz, magidUnit, creation, session);
			DocumentAssigner.assign(uid, cashierClearingCollection.getId(),
					session, false);

			// wpłaty
			cashierClearingDeposit.setKind(95);
			cashierClearingDeposit.setFirstAmount(paymentInTotal);
			// paymentInTotal already has the support-mode service amounts removed.
			cashierClearingDeposit.save(autoClear, session, false, logger);

			savePaymentsByKind(cashierClearingDeposit.getId().intValue(),
					AmountType.typKwotyWplata, currencyInfo, session);

			ReceiptService.saveDependency(cashierClearingDeposit.getId().intValue(),
					cashierClearingOpen.getId().intValue(), session, false);
			sendRecord(ApplyType.CashierClearingWplaty, cashierClearingDeposit.getId()
					.intValue(), uz, magidUnit, creation, session);
			DocumentAssigner.assign(uid, cashierClearingDeposit.getId(),
					session, false);

			cashierClearingPayout.setKind(96);

			// PaymentOut, plus cash back outside support mode.
			cashierClearingPayout.setFirstAmount(payoutTotal);

			cashierClearingPayout.save(autoClear, session, false, logger);

			savePaymentsByKind(cashierClearingPayout.getId().intValue(),
					AmountType.typKwotyWyplata, currencyInfo, session);
			ReceiptService.saveDependency(cashierClearingPayout.getId()
					.intValue(), cashierClearingOpen.getId()
					.intValue(), session, false);

			sendRecord(ApplyType.CashierClearingWyplaty, cashierClearingPayout
					.getId().intValue(), uz, magidUnit, creation, session);
			DocumentAssigner.assign(uid, cashierClearingPayout.getId(), session, false);

			cashierClearingBank.setKind(98);
			// Only default-currency PaymentOutToBank amounts reach this total; converted foreign
			// ones went only to refundTotal.
			cashierClearingBank.setFirstAmount(bankPayoutTotal);

			cashierClearingBank.save(autoClear, session, false, logger);

			savePaymentsByKind(cashierClearingBank.getId().intValue(),
					AmountType.typKwotyWyplataDoBanku, currencyInfo, session);
			ReceiptService.saveDependency(cashierClearingBank.getId()
					.intValue(), cashierClearingOpen.getId()
					.intValue(), session, false);
			sendRecord(ApplyType.CashierClearingBank, cashierClearingBank.getId()
					.intValue(), uz, magidUnit, creation, session);
			DocumentAssigner.assign(uid, cashierClearingBank.getId(), session, false);

			// zwroty
			cashierClearingRefund.setKind(97);
			// Refund slots: first is cash, second voucher, fourth card (types 1 and 2) and sixth
			// other (type 6); the third and fifth slots are not set here.
			cashierClearingRefund.setFirstAmount(cashRefundTotal);
			cashierClearingRefund.setSecondAmount(voucherRefundTotal);
			cashierClearingRefund.setFourthAmount(cardRefundTotal);
			cashierClearingRefund.setSixthAmount(otherRefundTotal);

			cashierClearingRefund.save(autoClear, session, false, logger);

			// Refund record lines come from types 1, 2, 4 and 6.
			saveLinkedLinesArray(cashierClearingRefund.getId().intValue(),
					paymentLists.refundLines, session);

			savePaymentsByKind(cashierClearingRefund.getId().intValue(),
					AmountType.typKwotyWyplataZwroty, currencyInfo, session);

			ReceiptService.saveDependency(cashierClearingRefund.getId()
					.intValue(), cashierClearingOpen.getId()
					.intValue(), session, false);

			sendRecord(ApplyType.CashierClearingZwroty, cashierClearingRefund
					.getId().intValue(), uz, magidUnit, creation, session);
			DocumentAssigner.assign(uid, cashierClearingRefund.getId(), session, false);

			// The eight support documents follow one pattern: kind, bucket amounts, save, record
			// lines, payments by kind, dependency on the opening document, sendRecord and
			// assignment.
			if (isSupport) {
				cashierClearingMojeRachunki.setKind(102);

				// First gross, second card, third tax, fourth net, fifth change, seventh bon; the
				// sixth slot is not set for support documents.
				cashierClearingMojeRachunki.setFirstAmount(billSales.grossSum);
				cashierClearingMojeRachunki.setSecondAmount(billSales.cardSum);
				cashierClearingMojeRachunki.setThirdAmount(billSales.taxSum);
				cashierClearingMojeRachunki.setFourthAmount(billSales.netSum);
				cashierClearingMojeRachunki.setFifthAmount(billSales.changeSum);
				cashierClearingMojeRachunki.setSeventhAmount(billSales.bonSum);

				cashierClearingMojeRachunki
						.save(autoClear, session, false, logger);

				saveLinkedLinesArray(cashierClearingMojeRachunki.getId().intValue(),
						paymentLists.billLines, session);

				savePaymentsByKind(
						cashierClearingMojeRachunki.getId().intValue(),
						AmountType.typKwotyWplataMojeRachunki, currencyInfo, session);
				ReceiptService.saveDependency(cashierClearingMojeRachunki.getId()
						.intValue(), cashierClearingOpen.getId().intValue(),
						session, false);
				sendRecord(ApplyType.CashierClearingMojeRachunki,
						cashierClearingMojeRachunki.getId().intValue(), uz, magidUnit,
						creation, session);
				DocumentAssigner.assign(uid,
						cashierClearingMojeRachunki.getId(), session,
						false);

				// zapis zwrotów cash back
				cashierClearingRefundCashBack.setKind(103);

				cashierClearingRefundCashBack.setFirstAmount(cashBackSales.grossSum);
				cashierClearingRefundCashBack.setSecondAmount(cashBackSales.cardSum);
				cashierClearingRefundCashBack.setThirdAmount(cashBackSales.taxSum);
				cashierClearingRefundCashBack.setFourthAmount(cashBackSales.netSum);
				cashierClearingRefundCashBack.setFifthAmount(cashBackSales.changeSum);
				cashierClearingRefundCashBack.setSeventhAmount(cashBackSales.bonSum);

				cashierClearingRefundCashBack.save(autoClear, session, false, logger);

				saveLinkedLinesArray(cashierClearingRefundCashBack.getId().intValue(),
						paymentLists.cashBackLines, session);

				savePaymentsByKind(
						cashierClearingRefundCashBack.getId().intValue(),
						AmountType.typKwotyWyplatyCashBack, currencyInfo, session);

				ReceiptService.saveDependency(cashierClearingRefundCashBack.getId()
						.intValue(), cashierClearingOpen.getId().intValue(),
						session, false);

				sendRecord(ApplyType.CashierClearingCashBack,
						cashierClearingRefundCashBack.getId().intValue(), uz, magidUnit,
						creation, session);
				DocumentAssigner.assign(uid,
						cashierClearingRefundCashBack.getId(), session,
						false);

				// cashierClearingDepositBonCard
				cashierClearingDepositBonCard.setKind(104);

				cashierClearingDepositBonCard.setFirstAmount(bonCardSales.grossSum);
				cashierClearingDepositBonCard.setSecondAmount(bonCardSales.cardSum);
				cashierClearingDepositBonCard.setThirdAmount(bonCardSales.taxSum);
				cashierClearingDepositBonCard.setFourthAmount(bonCardSales.netSum);
				cashierClearingDepositBonCard.setFifthAmount(bonCardSales.changeSum);
				cashierClearingDepositBonCard.setSeventhAmount(bonCardSales.bonSum);

				cashierClearingDepositBonCard.save(autoClear, session, false, logger);

				saveLinkedLinesArray(cashierClearingDepositBonCard.getId()
						.intValue(), paymentLists.bonCardLines, session);

				savePaymentsByKind(cashierClearingDepositBonCard.getId()
						.intValue(), AmountType.typKwotyWplatyBonCard,
						currencyInfo, session);

				ReceiptService.saveDependency(cashierClearingDepositBonCard.getId()
						.intValue(), cashierClearingOpen.getId().intValue(),
						session, false);

				sendRecord(ApplyType.CashierClearingBonCard,
						cashierClearingDepositBonCard.getId().intValue(), uz, magidUnit,
						creation, session);
				DocumentAssigner.assign(uid,
						cashierClearingDepositBonCard.getId(), session,
						false);

				// cashierClearingSvs
				cashierClearingSvs.setKind(105);

				cashierClearingSvs.setFirstAmount(nrbSales.grossSum);
				cashierClearingSvs.setSecondAmount(nrbSales.cardSum);
				cashierClearingSvs.setThirdAmount(nrbSales.taxSum);
				cashierClearingSvs.setFourthAmount(nrbSales.netSum);
				cashierClearingSvs.setFifthAmount(nrbSales.changeSum);
				cashierClearingSvs.setSeventhAmount(nrbSales.bonSum);

				cashierClearingSvs.save(autoClear, session, false, logger);

				saveLinkedLinesArray(cashierClearingSvs.getId().intValue(),
						paymentLists.nrbLines, session);

				savePaymentsByKind(
						cashierClearingSvs.getId().intValue(),
						AmountType.typKwotyWplatyNrb, currencyInfo, session);

				ReceiptService.saveDependency(cashierClearingSvs.getId()
						.intValue(), cashierClearingOpen.getId().intValue(),
						session, false);

				sendRecord(ApplyType.CashierClearingSvs,
						cashierClearingSvs.getId().intValue(), uz, magidUnit,
						creation, session);
				DocumentAssigner.assign(uid,
						cashierClearingSvs.getId(), session, false);

				// cashierClearingBillEnergy
				cashierClearingBillEnergy.setKind(110);

				cashierClearingBillEnergy.setFirstAmount(billEnergySales.grossSum);
				cashierClearingBillEnergy.setSecondAmount(billEnergySales.cardSum);
				cashierClearingBillEnergy.setThirdAmount(billEnergySales.taxSum);
				cashierClearingBillEnergy.setFourthAmount(billEnergySales.netSum);
				cashierClearingBillEnergy.setFifthAmount(billEnergySales.changeSum);
				cashierClearingBillEnergy.setSeventhAmount(billEnergySales.bonSum);

				cashierClearingBillEnergy.save(autoClear, session, false, logger);

				saveLinkedLinesArray(cashierClearingBillEnergy.getId().intValue(),
						paymentLists.energyLines, session);

				savePaymentsByKind(
						cashierClearingBillEnergy.getId().intValue(),
						AmountType.typKwotyWplatDoladEnerg, currencyInfo, session);

				ReceiptService.saveDependency(cashierClearingBillEnergy.getId()
						.intValue(), cashierClearingOpen.getId().intValue(),
						session, false);

				sendRecord(ApplyType.CashierClearingBillEnergy,
						cashierClearingBillEnergy.getId().intValue(), uz, magidUnit,
						creation, session);
				DocumentAssigner.assign(uid,
						cashierClearingBillEnergy.getId(), session, false);

				// cashierClearingPaySafe
				cashierClearingPaySafe.setKind(106);

				cashierClearingPaySafe.setFirstAmount(paySafeSales.grossSum);
				cashierClearingPaySafe.setSecondAmount(paySafeSales.cardSum);
				cashierClearingPaySafe.setThirdAmount(paySafeSales.taxSum);
				cashierClearingPaySafe.setFourthAmount(paySafeSales.netSum);
				cashierClearingPaySafe.setFifthAmount(paySafeSales.changeSum);
				cashierClearingPaySafe.setSeventhAmount(paySafeSales.bonSum);

				cashierClearingPaySafe.save(autoClear, session, false, logger);

				saveLinkedLinesArray(cashierClearingPaySafe.getId().intValue(),
						paymentLists.paySafeLines, session);

				savePaymentsByKind(
						cashierClearingPaySafe.getId().intValue(),
						AmountType.typKowtyWplataPaySafe, currencyInfo, session);
				ReceiptService.saveDependency(cashierClearingPaySafe.getId()
						.intValue(), cashierClearingOpen.getId()
						.intValue(), session, false);

				sendRecord(ApplyType.CashierClearingPaySafe,
						cashierClearingPaySafe.getId().intValue(), uz, magidUnit,
						creation, session);
				DocumentAssigner.assign(uid, cashierClearingPaySafe.getId(),
						session, false);

				// cashierClearingDepositGiftCard

				cashierClearingDepositGiftCard.setKind(107);

				cashierClearingDepositGiftCard
						.setFirstAmount(giftCardSales.grossSum);
				cashierClearingDepositGiftCard.setSecondAmount(giftCardSales.cardSum);
				cashierClearingDepositGiftCard.setThirdAmount(giftCardSales.taxSum);
				cashierClearingDepositGiftCard.setFourthAmount(giftCardSales.netSum);
				cashierClearingDepositGiftCard.setFifthAmount(giftCardSales.changeSum);
				cashierClearingDepositGiftCard.setSeventhAmount(giftCardSales.bonSum);

				cashierClearingDepositGiftCard.save(autoClear, session, false, logger);

				saveLinkedLinesArray(cashierClearingDepositGiftCard.getId()
						.intValue(), paymentLists.giftCardLines, session);

				savePaymentsByKind(cashierClearingDepositGiftCard.getId()
						.intValue(), AmountType.typKwotyWplatyGiftCard,
						currencyInfo, session);

				ReceiptService.saveDependency(cashierClearingDepositGiftCard.getId()
						.intValue(), cashierClearingOpen.getId().intValue(),
						session, false);

				sendRecord(ApplyType.CashierClearingGiftCard,
						cashierClearingDepositGiftCard.getId().intValue(), uz, magidUnit,
						creation, session);
				DocumentAssigner.assign(uid,
						cashierClearingDepositGiftCard.getId(), session,
						false);

				// cashierClearingDepositInFactor
				cashierClearingDepositInFactor.setKind(108);

				// The invoice document takes only the gross sum (default type 0) and the net sum
				// (types 1 and 2).
				cashierClearingDepositInFactor.setFirstAmount(invoiceSales.grossSum);
				cashierClearingDepositInFactor.setFourthAmount(invoiceSales.netSum);
				cashierClearingDepositInFactor.save(autoClear, session, false, logger);

				saveLinkedLinesArray(cashierClearingDepositInFactor.getId().intValue(),
						paymentLists.invoiceVatLines, session);

				savePaymentsByKind(
						cashierClearingDepositInFactor.getId().intValue(),
						AmountType.typKwotyWplatyZaFakture, currencyInfo, session);

				ReceiptService.saveDependency(cashierClearingDepositInFactor.getId()
						.intValue(), cashierClearingOpen.getId().intValue(),
						session, false);

				sendRecord(ApplyType.CashierClearingWplatyZaFakture,
						cashierClearingDepositInFactor.getId().intValue(), uz,
						magidUnit, creation, session);
				DocumentAssigner.assign(uid,
						cashierClearingDepositInFactor.getId(),
						session, false);
			}

			// Only new settlements touch the cashier's association. The one returned by
			// selectMaxAssociation is marked with the document, and when closeDay is true its kind
			// is set as well.
			if (isNew) {
				FieldAccessor assoc = UserAssociationDao.selectMaxAssociation(cashierId,
						session);
				/* przypisanie */
				if (assoc != null) {
					int associationId = assoc.getInteger("id");
					/* Id przypisania */

					if (rec.getBoolean("closeDay")) {
						UserAssociationDao.setAssociationKind(cashierId, associationId,
								session);

					}

					UserAssociationDao.markDocument(associationId, cashierId,
							session, false);
				}
			}

			amounts.put("cashierClearingExtId", docNumbers);
			// true when a stored document set was loaded and written again.
			amounts.put("update", Boolean.valueOf(!isNew));

			if (clearingAmounts != null) {
				// The partial clearing's buildDocument output is handed back under
				// PartClearingInfo.
				amounts.put("PartClearingInfo", clearingAmounts.buildDocument());

			}

			// A missing or empty id string counts as failure. The message is logged localized, and
			// the DbException thrown here reaches the catch below, which rolls back and wraps it.
			if ((!amounts.containsKey("cashierClearingExtId"))
					|| (amounts.getString("cashierClearingExtId")
							.length() == 0)) {

				String CYRL_BRK_EXT_ID = "Brak wygenerowanego numeru externalid";
				logger.log(Level.SEVERE, localizeMessage(CYRL_BRK_EXT_ID));
				throw new DbException(CYRL_BRK_EXT_ID);
			}

			if (rec.containsKey("ReceiptRateLogEntries")) {

				StructValue receiptRateLogEntries = rec.getTable("ReceiptRateLogEntries");

				// Rate log entries are stored against the opening document's id.
				DocumentSaver.saveReceiptRateLog(session, logger,
						receiptRateLogEntries, cashierClearingOpen.getId().intValue());

			}

			// Each document in the array is exported, in array order, with the current
			// isConnected() state.
			for (ClearingDocument doc : documents) {
				exportDocument(session, doc
						.getId().intValue(), isConnected(), false);
			}

			// The printer store call runs only for a positive ShiftExtId and passes the cashier id
			// with it.
			if (shiftExtId > 0) {
				printer.storeDocument(session, cashierId, shiftExtId,
						false, logger);
			}

			// Final commit of the work done since the earlier commitOrRollback calls.
			transactionManager.commitQuietly(session);

			return amounts;

		} catch (Throwable ex) {
			// Rollback is skipped when the session is no longer connected. Errors and the
			// DbExceptions thrown above are caught too and rethrown as a new DbException with the
			// original as cause.
			if (session.isConnected()) {
				transactionManager.rollbackQuietly(session);
			}
			logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu rozliczenia kasjera"), ex);
			throw new DbException(ex.getMessage(), ex);
		} finally {
			// Runs after the return or the rethrow and closes the session opened at the start.
			session.close();
		}

	}

}
