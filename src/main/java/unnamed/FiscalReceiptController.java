/*
 * Runs a sale receipt on the main fiscal printer taken from a shared printer manager, and hands
 * out the manager's other printers and drivers to callers. A sale passes through open, which
 * starts a printer document when none is open and numbers it from a bound number or an internal
 * sequence. printItem and cancelItem then keep itemCount, each item's printed flag and the set of
 * printed node depths in step. setItemValue prints what is left, sends the total, payments and
 * extras, and clears the document so the next call opens a new one. Configuration fields are fixed
 * at construction, while the document-state fields change through these methods and through reset,
 * finish and dispose.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrintOrder;
import pl.com.galnolix.pcpos7.application.main.PrinterManager;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Kontroler drukarki fiskalnej: prowadzi paragon na drukarce podstawowej i wydaje drukarki
 * pozostałych wydruków z PrinterManager.
 */
public class FiscalReceiptController implements ReceiptController {

	/**
	 * Manager instance returned by getInstance when the controller is built; every printer lookup
	 * below goes through it.
	 */
	private final PrinterManager printers = PrinterManager.getInstance();

	// ustawienia z konfiguracji
	private final boolean sellOffLine;
	private final PrintFormat3 layout;
	/**
	 * When false, a package item is refused while itemCount is 0, that is, as the first line of
	 * the document.
	 */
	private final boolean packageInFirstLine;
	/**
	 * A positive value caps the lines per document: with 5, the sixth printItem call throws. Zero
	 * or a negative value means no cap.
	 */
	private final int demoLimit;
	/**
	 * Decides where itemName puts the barcode: NO leaves the name alone, BEFORE puts the barcode
	 * in front, and any other value puts it after.
	 */
	private final PrintOrder barcodeMode;
	/**
	 * When false, openDrawer returns without touching the drawer printer.
	 */
	private final boolean drawerOpenAllowed;
	/**
	 * When true, item texts go along with each sale or invoice line; otherwise null is passed in
	 * their place.
	 */
	private final boolean fullPrint;

	// PrintLineDiscount i DrukujNarzut
	private boolean lineDiscountPrinted = true;
	/**
	 * Both flags start true, so discounts and markups go out with their line until a setter turns
	 * them off; discount reads them on every call.
	 */
	private boolean markupPrinted = true;

	// stan bieżącego dokumentu
	private Cashier cashier = null;
	private String ecrNumber = "";
	private int registerNumber = 0;
	/**
	 * The open printer document, or null between documents; open, isClosed and isEmpty2 all depend
	 * on this null check.
	 */
	private Receipt15 document = null;
	/**
	 * Lines on the open document: printItem adds one, cancelItem removes one, and open, reset and
	 * finish set it back to zero.
	 */
	private int itemCount = 0;
	/**
	 * selectItem sets it within 0 to itemCount-1, and reset sets it back to -1.
	 */
	private int selectedItem = -1;
	/**
	 * Goes up by one each time open starts a document, and becomes the document number when no
	 * numbering is bound.
	 */
	private int sequence = 0;
	// numer systemowy paragonu do wydruku (bindListener), na jeden dokument
	private Numbered numbering = null;
	// dokumenty (faktury) policzone do licznika dokumentów licencji
	private int documentCounter = 0;
	/**
	 * Set once a receipt or VAT invoice has been closed; open clears it for the next document.
	 */
	private boolean printed = false;
	// numery węzłów (getDepth) pozycji wydrukowanych w bieżącym dokumencie
	private final Set<Integer> printedNodes = new HashSet<Integer>();
	// numer, z którym otwarto bieżący lub ostatni dokument na drukarce
	private Integer documentNumber = null;
	/**
	 * While true, canAccept refuses every node.
	 */
	private boolean locked = false;
	/**
	 * Result of the latest createReport or closeReceipt, returned by getDocument; it is kept after
	 * the document is cleared.
	 */
	private PrintResult lastResult = null;
	/**
	 * setCards replaces it and never stores null.
	 */
	private VatRate5[] vatRates = new VatRate5[0];

	public FiscalReceiptController(boolean sellOffLine, PrintFormat3 layout, boolean packageInFirstLine, int demoLimit,
			PrintOrder barcodeMode, boolean drawerOpenAllowed, boolean fullPrint) {
		this.sellOffLine = sellOffLine;
		this.layout = layout;
		this.packageInFirstLine = packageInFirstLine;
		this.demoLimit = demoLimit;
		this.barcodeMode = barcodeMode;
		this.drawerOpenAllowed = drawerOpenAllowed;
		this.fullPrint = fullPrint;
	}

	/**
	 * Looks up the main printer on every call and turns an access failure into the receipt
	 * exception that most callers declare.
	 */
	private FiscalPrinter3 printer() throws ReceiptHandledException {
		try {
			return printers.getMainPrinter();
		} catch (AccessException ex) {
			throw new ReceiptHandledException(ex.getMessage(), ex);
		}
	}

	/**
	 * A receipt exception passes through as it is, so it is never wrapped twice; any other
	 * exception is wrapped, keeping its message as the text.
	 */
	private static ReceiptHandledException failure(Exception ex) {
		return ex instanceof ReceiptHandledException ? (ReceiptHandledException) ex : new ReceiptHandledException(ex.getMessage(), ex);
	}

	/**
	 * Writes a warning with the stack trace to the application logger; used where a printer
	 * failure must not stop the caller.
	 */
	private static void log(Exception ex) {
		MainApplication.getLogger().log(Level.WARNING, ex.getMessage(), ex);
	}

	/**
	 * Uses the cashier set by startDocument or bindListener if there is one; otherwise builds one
	 * from the receipt's owner.
	 */
	private Cashier cashierOf(ReceiptBase r) {
		return cashier != null ? cashier : new OperatorInfo(r.getOwner());
	}

	/**
	 * Builds the printer's tax group from the rate's numeric value and its tax-free flag.
	 */
	private static TaxGroup taxGroup(VatRate5 vat) {
		return PrinterFactory3.createTaxRate(vat.getRate().asBigDecimal(), vat.isTaxFree());
	}

	/**
	 * Gives an empty string when the product or its unit is missing, so this path never passes a
	 * null unit.
	 */
	private static String unitName(Product2 product) {
		return product != null && product.getUnit() != null ? product.getUnit().getName() : "";
	}

	/**
	 * A zero value of kind 0, used wherever a line or total carries no discount.
	 */
	private static Discount3 noDiscount() {
		return new DiscountValue(0, TNumbersFactory.ZERO.asBigDecimal());
	}

	// Rabat pozycji: rabaty drukowane gdy PrintLineDiscount, narzuty gdy DrukujNarzut; inaczej brak rabatu w linii.
	private Discount3 discount(NumericRule rule) {
		// A missing or zero rule skips all later checks.
		if (rule == null || rule.getNumber().isZero()) {
			return noDiscount();
		}
		// A markup is dropped unless markupPrinted is set, and a plain discount unless
		// lineDiscountPrinted is set; in either case the line goes out with no discount.
		boolean markup = rule.getType() == DiscountMode.MARKUP_RATE || rule.getType() == DiscountMode.MARKUP_VALUE;
		if (markup ? !markupPrinted : !lineDiscountPrinted) {
			return noDiscount();
		}
		// Kind 1 is a rate and kind 2 a value, and markups are sent negated. A markup rate of 5
		// becomes kind 1 with -5, while a discount value of 5 becomes kind 2 with 5.
		boolean rate = rule.getType() == DiscountMode.RATE || rule.getType() == DiscountMode.MARKUP_RATE;
		INumber amount = markup ? rule.getNumber().negate() : rule.getNumber();
		return new DiscountValue(rate ? 1 : 2, amount.asBigDecimal());
	}

	// Nazwa pozycji z kodem kreskowym przed lub po nazwie (AddBarcodeToProductName).
	private String itemName(ReceiptItem5 item, Product2 product) throws ReceiptException2 {
		// The name comes from the item's own product, while the barcode comes from the product
		// passed in. With barcode 123 and name Milk, BEFORE gives "123 Milk" and any other mode
		// except NO gives "Milk 123".
		String name = item.getProduct().getName();
		String barcode = product != null ? product.getBarcode() : null;
		if (barcode == null || barcode.isEmpty() || barcodeMode == PrintOrder.NO) {
			return name;
		}
		return barcodeMode == PrintOrder.BEFORE ? barcode + " " + name : name + " " + barcode;
	}

	/**
	 * Reuses the open document; a cashier is worked out only when a new document has to be opened.
	 */
	private Receipt15 open(Receipt5 r) throws ReceiptHandledException {
		return document != null ? document : open(cashierOf(r));
	}

	/**
	 * Opens a printer document only when none is open, then resets the per-document state so
	 * counts never carry over from the previous receipt.
	 */
	private Receipt15 open(Cashier c) throws ReceiptHandledException {
		if (document == null) {
			// The sequence advances even when a bound number is used, so getSequence counts the
			// documents opened.
			sequence++;
			// the receipt's system number (bindListener) is the one printed, as the refund asks for it
			Integer number = Integer.valueOf(numbering != null ? numbering.getIndex() : sequence);
			// If openDocument throws, document stays null and none of the state below changes, so
			// the next call tries again with the next sequence value.
			document = printer().openDocument(c, ecrNumber, Integer.toString(number), false, null, "");
			documentNumber = number;
			// A bound number serves one document only; the next one falls back to the sequence
			// unless bindListener is called again.
			numbering = null;
			itemCount = 0;
			printed = false;
			printedNodes.clear();
		}
		return document;
	}

	// Pozycja z ceną przed rabatami i rabatem pozycji (getBaseValue, getRule: rabat z paragonu jako kwota).
	private void printItem(Receipt15 doc, ReceiptItem5 item) throws ReceiptHandledException, ReceiptException2 {
		// The demo check runs before anything is printed: with a limit of 3 and three lines
		// already printed, the fourth call throws and the item stays unprinted.
		if (demoLimit > 0 && itemCount >= demoLimit) {
			throw new ReceiptHandledException("Przekroczony limit pozycji paragonu dla wersji DEMO (" + demoLimit + ")");
		}
		Product2 product = item.getProduct();
		// Package items go through addDiscount with the unit price and getDiscountRule, not with
		// the base value and a tax group.
		if (product != null && product.isPackage()) {
			if (itemCount == 0 && !packageInFirstLine) {
				throw new ReceiptHandledException("Opakowanie nie może być pierwszą pozycją paragonu");
			}
			printer().addDiscount(doc, item.getProduct().getName(), item.getQuantity(), item.getPrice(), discount(item.getDiscountRule()));
		} else {
			String unit = unitName(product);
			// Ordinary items use getRule here, while package items and invoice lines use
			// getDiscountRule.
			printer().addItem(doc, itemName(item, product), unit, taxGroup(item.getVat()), item.getQuantity(), item.getBaseValue(),
					discount(item.getRule()), fullPrint ? item.getTexts() : null, null, false);
		}
		// The bookkeeping runs only after the printer call returns, so a failed line stays
		// unprinted and setItemValue can print it later.
		item.setPrinted(true);
		printedNodes.add(item.getNode().getDepth());
		itemCount++;
	}

	/**
	 * Reverses a printed line: a package goes through addFee and any other item through addLine,
	 * built from the same name, unit, tax group, base value and rule that printItem used.
	 */
	private void cancelItem(Receipt15 doc, ReceiptItem5 item) throws ReceiptHandledException, ReceiptException2 {
		Product2 product = item.getProduct();
		if (product != null && product.isPackage()) {
			printer().addFee(doc, item.getProduct().getName(), item.getQuantity(), item.getPrice());
		} else {
			String unit = unitName(product);
			printer().addLine(doc, itemName(item, product), unit, taxGroup(item.getVat()), item.getQuantity(), item.getBaseValue(),
					discount(item.getRule()));
		}
		// Undoes printItem's bookkeeping for this item.
		item.setPrinted(false);
		printedNodes.remove(item.getNode().getDepth());
		itemCount--;
	}

	// Sprzedaż off-line (FiscalOnLine różne od Y) trwa dalej, gdy drukarka nie przyjmie pozycji.
	private void saleFailed(Exception ex) throws ReceiptHandledException {
		// Callers run this from their catch blocks, so it decides whether replaceItem, addItems
		// and removeItem throw at all; in off-line mode the line may be missing on the printer
		// while the sale goes on.
		if (!sellOffLine) {
			throw failure(ex);
		}
		log(ex);
	}

	/** Faktura do paragonu na drukarce faktur do paragonu. */
	@Override
	public void printInvoice(ReceiptView r, CustomerInfo2 buyer, CustomerInfo2 payer, String invoiceNumber, Company shop, boolean fiscal,
			boolean duplicate) throws FormatException {
		// Opens a separate receipt on the receipt-invoice driver without touching the document
		// field or the item bookkeeping.
		try {
			FiscalPrinterDriver driver = printers.getReceiptInvoicePrinter();
			// The buyer's NIP is empty when there is no buyer; the fiscal and duplicate flags are
			// sent as the strings FISCAL or NON_FISCAL, and DUPLICATE or empty.
			Receipt15 invoice = driver.openReceipt(cashierOf(r), ecrNumber, invoiceNumber, shop, buyer != null ? buyer.getNip() : "",
					fiscal ? "FISCAL" : "NON_FISCAL", DateFactory.now(), party(buyer), party(payer), duplicate ? "DUPLICATE" : "");
			// Each line is printed at its unit price with getDiscountRule, and no item's printed
			// flag or itemCount changes.
			for (int i = 0; i < r.getCount(); i++) {
				ReceiptItem5 item = r.getItemAt(i);
				Product2 product = item.getProduct();
				String unit = unitName(product);
				driver.printLine(invoice, itemName(item, product), unit, taxGroup(item.getVat()), item.getQuantity(), item.getPrice(),
						discount(item.getDiscountRule()), fullPrint ? item.getTexts() : null, product != null ? product.getIndex() : "");
			}
			// The total is sent with no discount and with empty payment and extra arrays.
			driver.printPayment(invoice, r.getTotal(), noDiscount(), new Payment4[0],
					new ReceiptExtra[0]);
		} catch (PrinterException2 | ReceiptException2 ex) {
			// Both printer and receipt failures reach the caller as a format exception.
			throw new FormatException(ex.getMessage(), ex);
		}
	}

	/**
	 * Wraps the customer info as an invoice party whose getters read through to the customer on
	 * every call; a null customer gives a null party.
	 */
	private static InvoiceParty party(final CustomerInfo2 c) {
		if (c == null) {
			return null;
		}
		return new InvoiceParty() {
			@Override
			public String getCode() {
				return c.getNip();
			}

			@Override
			public String getDescription() {
				return c.getShortName();
			}

			@Override
			public String getName() {
				return c.getName();
			}

			@Override
			public String getAddress() {
				return c.getAddressLine();
			}

			@Override
			public String getCity() {
				return c.getCity();
			}

			@Override
			public String getPostalCode() {
				return c.getZipCode();
			}
		};
	}

	/** Faktura VAT na drukarce faktur VAT; bez trybu fiskalnego drukowana jako tekst. */
	@Override
	public PrintResult createDocument(InvoicePrintData i, Payment4[] p, boolean authorizedOperatorNeeded, boolean fiscal, Company c,
			Operator2 authorizer) throws FormatException {
		try {
			// The result becomes the one getDocument returns and printed is set, while the sale
			// document and item count stay untouched.
			lastResult = printers.getVatInvoicePrinter().closeReceipt(i, p, !fiscal);
			printed = true;
			return lastResult;
		} catch (PrinterException2 ex) {
			throw new FormatException(ex.getMessage(), ex);
		}
	}

	@Override
	public void setCards(VatRate5[] cards) throws ReceiptHandledException {
		vatRates = cards != null ? cards : new VatRate5[0];
	}

	@Override
	public boolean canAccept(TreeNode2 node) {
		return !locked && node != null;
	}

	@Override
	public DiscountMode3 getPrinterStatus(boolean showMessage) {
		// Gives the printer's discount type. If the printer can't be reached it returns null,
		// after showing the error only when showMessage is set.
		try {
			return printer().getDiscountType();
		} catch (ReceiptHandledException ex) {
			if (showMessage) {
				MainApplication.showError("", ex.getMessage(), ex);
			}
			log(ex);
			return null;
		}
	}

	@Override
	public void replaceItem(Receipt5 r, ReceiptItem5 item, ReceiptItem5[] items) throws ReceiptHandledException {
		// Cancels the old line only if it reached the printer, then prints the replacements in
		// order; if one fails, the earlier ones stay printed.
		try {
			Receipt15 doc = open(r);
			if (item.isPrinted()) {
				cancelItem(doc, item);
			}
			for (ReceiptItem5 each : items) {
				printItem(doc, each);
			}
		} catch (ReceiptHandledException | ReceiptException2 ex) {
			saleFailed(ex);
		}
	}

	@Override
	public void addItems(Receipt5 r, ReceiptItem5[] items) throws ReceiptHandledException {
		// Items print in array order; if one fails, the earlier ones stay printed and counted, and
		// the rest are left for setItemValue.
		try {
			Receipt15 doc = open(r);
			for (ReceiptItem5 item : items) {
				printItem(doc, item);
			}
		} catch (ReceiptHandledException | ReceiptException2 ex) {
			saleFailed(ex);
		}
	}

	/**
	 * Zamknięcie paragonu: pozycje jeszcze niewydrukowane (usunięta pozycja pominięta, a wydrukowana stornowana), potem suma i płatności w każdej walucie
	 * (createReport); wynik wydruku zostaje jako getDocument.
	 */
	@Override
	public void setItemValue(Receipt5 r, CardSession2 session) throws ReceiptHandledException {
		try {
			// Opens a document if none is open, so a receipt whose items were never printed still
			// gets one.
			Receipt15 doc = open(r);
			for (int i = 0; i < r.getCount(); i++) {
				ReceiptItem5 item = r.getItemAt(i);
				// Deleted lines that were printed get cancelled and live lines not yet printed get
				// printed; deleted unprinted lines and printed live lines are left alone.
				if (item.isDeleted() && item.isPrinted()) {
					cancelItem(doc, item);
				} else if (!item.isDeleted() && !item.isPrinted()) {
					printItem(doc, item);
				}
			}
			lastResult = printer().createReport(doc, r.getTotal(), noDiscount(), payments(r), extras(r));
			printed = true;
			// Clearing the document lets the next sale open a new one; if anything above throws,
			// the document stays open and printed stays false.
			document = null;
		} catch (ReceiptException2 | ReceiptEditingException ex) {
			// Unlike addItems, failures here always reach the caller, whether or not off-line
			// selling is on.
			throw failure(ex);
		}
	}

	// Dopełnienie paragonu: karta klienta (bez karty getCustomerCardCode rzuca wyjątek) i NIP nabywcy, gdy są.
	private static ReceiptExtra[] extras(Receipt5 r) {
		// An exception from getCustomerCardCode is swallowed, so a receipt without a card still
		// gets its NIP line.
		java.util.ArrayList<ReceiptExtra> list = new java.util.ArrayList<ReceiptExtra>();
		try {
			String card = r.getCustomerCardCode();
			if (card != null && card.length() > 0)
				list.add(new PaymentLine3(PaymentLine3.typeToCode(ReceiptFieldType.CUSTOMER_CARD), card));
		} catch (ReceiptException2 ex) {
		}
		// A null or empty NIP adds nothing; with neither card nor NIP the result is an empty
		// array.
		if (r.getCustomerNip() != null && r.getCustomerNip().length() > 0)
			list.add(new PaymentLine3(PaymentLine3.typeToCode(ReceiptFieldType.NIP_NUMBER), r.getCustomerNip()));
		return list.toArray(new ReceiptExtra[0]);
	}

	// Płatności paragonu w każdej walucie, zsumowane według rodzaju formy płatności.
	private static Payment4[] payments(Receipt5 r) throws ReceiptEditingException {
		// Builds one payment per currency component, in component order.
		SaleTotals[] totals = r.getComponents();
		Payment4[] result = new Payment4[totals.length];
		for (int i = 0; i < totals.length; i++) {
			MutablePayment payment = new MutablePayment();
			payment.setCurrencyCode(totals[i].getCurrency().getCode());
			payment.setCurrencyRate(totals[i].getRate().asBigDecimal());
			payment.setDefaultCurrency(totals[i].getCurrency().isDefault());
			payment.setTotal(totals[i].getTotal().asBigDecimal());
			payment.setChange(totals[i].getChange().asBigDecimal());
			// One running sum per payment form kind, indexed by ordinal and starting at zero, so a
			// kind with no entries reports zero.
			INumber[] sums = new INumber[PaymentFormType.values().length];
			java.util.Arrays.fill(sums, TNumbersFactory.ZERO);
			for (SaleItemGroup entry : totals[i].getPayments()) {
				int kind = entry.getPaymentType().getPaymentType().ordinal();
				// Entries of the same kind add up: two card entries of 20 and 30 give a card sum
				// of 50.
				sums[kind] = sums[kind].add(entry.getValue());
			}
			payment.setCash(sums[PaymentFormType.CASH.ordinal()].asBigDecimal());
			payment.setCard(sums[PaymentFormType.CARD.ordinal()].asBigDecimal());
			payment.setCheck(sums[PaymentFormType.CHECK.ordinal()].asBigDecimal());
			payment.setCredit(sums[PaymentFormType.CREDIT.ordinal()].asBigDecimal());
			payment.setCoupon(sums[PaymentFormType.COUPON.ordinal()].asBigDecimal());
			payment.setMoneyTransfer(sums[PaymentFormType.MONEY_TRANSFER.ordinal()].asBigDecimal());
			result[i] = payment;
		}
		return result;
	}

	@Override
	public void reset() {
		// The printer reset is best effort: a failure is logged and the local state is cleared
		// anyway.
		try {
			printer().reset();
		} catch (ReceiptHandledException ex) {
			log(ex);
		}
		// printed, printedNodes and the sequence are left as they are.
		document = null;
		itemCount = 0;
		selectedItem = -1;
	}

	/** Kończy dokument pozostawiony otwarty na drukarce, anulując go. */
	@Override
	public void finish() throws PrinterException2 {
		// If the printer lookup or cancel throws, the document and the count stay as they were.
		printer().cancel();
		document = null;
		itemCount = 0;
	}

	@Override
	public void bindListener(Cashier c, Numbered nr) {
		// A null cashier keeps the current one, but the number is always replaced, even with null,
		// and the next open uses it.
		if (c != null) {
			cashier = c;
		}
		numbering = nr;
	}

	@Override
	public int getRegisterNumber() {
		return registerNumber;
	}

	/** Ponowny wydruk ostatniej faktury z bufora drukarki Fiskaltrust (1 wydrukowano, 0 pusty bufor, inny kod błąd). */
	@Override
	public int printLastInvoice() {
		try {
			FiscalPrinter3 main = printer();
			// Only the proxy printer type can replay; any other main printer gives 0, and a failed
			// printer lookup gives -1.
			return main instanceof FiscaltrustPrinterProxy ? ((FiscaltrustPrinterProxy) main).replayInvoice() : 0;
		} catch (ReceiptHandledException ex) {
			log(ex);
			return -1;
		}
	}

	/** Ponowny wydruk ostatniego paragonu z bufora drukarki Fiskaltrust (1 wydrukowano, 0 pusty bufor, inny kod błąd). */
	@Override
	public int printLastReceipt() {
		try {
			FiscalPrinter3 main = printer();
			// Same pattern as printLastInvoice, replaying the last transaction.
			return main instanceof FiscaltrustPrinterProxy ? ((FiscaltrustPrinterProxy) main).replayTransaction() : 0;
		} catch (ReceiptHandledException ex) {
			log(ex);
			return -1;
		}
	}

	@Override
	public void removeItem(Receipt5 r) throws ReceiptHandledException {
		ReceiptItem5 item = r.getCurrentItem();
		// Only the current item is handled, and only if it reached the printer; an unprinted item
		// needs no cancelling line.
		if (item == null || !item.isPrinted()) {
			return;
		}
		try {
			cancelItem(open(r), item);
		} catch (ReceiptHandledException | ReceiptException2 ex) {
			saleFailed(ex);
		}
	}

	/** Wpłata do kasy. */
	@Override
	public void printLine(Cashier c, String title, String line, CashMovement[] m) throws ReceiptHandledException {
		// Goes straight to the main printer with the register identifier; no document state
		// changes.
		printer().printInvoicePayments(c, ecrNumber, title, line, m);
	}

	/** Wypłata z kasy. */
	@Override
	public void printFooter(Cashier c, String title, String line, CashMovement[] m) throws ReceiptHandledException {
		printer().printReceiptPayments(c, ecrNumber, title, line, m);
	}

	@Override
	public void close() {
		// Closes every printer the manager holds, not only the main one.
		printers.closeAll();
	}

	/** Zegar drukarki. */
	@Override
	public CalendarDate getHeader() throws ReceiptHandledException {
		return printer().getPrinterClock();
	}

	/** Zalogowanie kasjera na drukarce. */
	@Override
	public void startDocument(Cashier c) {
		try {
			// The cashier is stored only if the printer call succeeds; on failure the previous one
			// stays and the error is only logged.
			printer().beginDocument(c, ecrNumber);
			cashier = c;
		} catch (ReceiptHandledException ex) {
			log(ex);
		}
	}

	/** Wylogowanie kasjera z drukarki. */
	@Override
	public void endDocument(Cashier c) {
		try {
			// Clears the cashier only on success, so later documents fall back to the receipt
			// owner through cashierOf.
			printer().endDocument(c, ecrNumber);
			cashier = null;
		} catch (ReceiptHandledException ex) {
			log(ex);
		}
	}

	@Override
	public boolean isStarted() {
		return !isClosed();
	}

	/** Otwiera dokument na drukarce dla zalogowanego kasjera, jak pierwsza pozycja paragonu. */
	@Override
	public void start() {
		try {
			// Passes the stored cashier as it is, which is null when none is logged in; failures
			// are logged, not thrown.
			open(cashier);
		} catch (ReceiptHandledException ex) {
			log(ex);
		}
	}

	@Override
	public FiscalPrinter3 getFiscalPrinter() throws ReceiptException {
		try {
			// Unlike printer(), an access failure here becomes a ReceiptException that carries
			// only the message.
			return printers.getMainPrinter();
		} catch (AccessException ex) {
			throw new ReceiptException(ex.getMessage());
		}
	}

	@Override
	public FiscalPrinter2 getOperator() throws FiscalException3 {
		return printers.getEftPrinter();
	}

	/** Stan drukarki: advanced czyta część dokumentów (drukarka dodatkowa). */
	@Override
	public PrinterStatusInfo getItemAt(int item, boolean advanced) throws ReceiptHandledException, AccessException {
		// The item index picks the totalizer report and advanced picks the additional printer;
		// access failures are thrown as they are.
		FiscalPrinter3 part = advanced ? printers.getAdditionalPrinter() : printers.getMainPrinter();
		return part.getTotalizerReport(item);
	}

	/** Czy drukarka danej części pozwala na raport przy zerowych licznikach. */
	@Override
	public boolean confirm(boolean b) {
		try {
			FiscalPrinter3 part = b ? printers.getAdditionalPrinter() : printers.getMainPrinter();
			// Any failure, including a missing printer, counts as not allowed.
			return part.isZeroTotalizersAllowed();
		} catch (Exception ex) {
			return false;
		}
	}

	@Override
	public int getItemCount() {
		return itemCount;
	}

	/** Raport zmiany. */
	@Override
	public void addPayment(ShiftReport r) throws ReceiptHandledException {
		printer().setConfig(r);
	}

	@Override
	public void removePayment(ShiftReport r) throws ReceiptHandledException {
		printer().removeConfig(r);
	}

	/** Raport dobowy części drukarki (b) i części dokumentów (forRefund), gdy mają sprzedaż. */
	@Override
	public void applyPromotions(boolean b, boolean forRefund, Totalizer[] totalizers) throws ReceiptHandledException {
		// The two flags act independently: when both are true, the main printer reports first and
		// then the additional one.
		if (b) {
			printer().printPayments(totalizers, cashier, ecrNumber);
		}
		if (forRefund) {
			printers.getAdditionalPrinter().printPayments(totalizers, cashier, ecrNumber);
		}
	}

	/** Raport okresowy. */
	@Override
	public void transferAmount(CalendarDate a, CalendarDate b, ReceiptLength c) throws ReceiptHandledException {
		// SHORT maps to a summary report, and every other length to a full one.
		printer().exportReport(a, b, c == ReceiptLength.SHORT ? PeriodicReportOptions.SUMMARY : PeriodicReportOptions.FULL);
	}

	@Override
	public void selectItem(int index) throws ReceiptHandledException {
		// With 3 items the valid indexes are 0 to 2; 3 or -1 throws and the previous selection
		// stays.
		if (index < 0 || index >= itemCount) {
			throw new ReceiptHandledException("Nieprawidłowy numer pozycji: " + index);
		}
		selectedItem = index;
	}

	/** Dokumentu otwartego przez ten kontroler nie wolno zakończyć z zewnątrz. */
	@Override
	public boolean isEmpty2() {
		// True only while a document is open and holds at least one line, so an opened but empty
		// document gives false.
		return document != null && itemCount > 0;
	}

	@Override
	public boolean isClosed() {
		return document == null;
	}

	@Override
	public boolean isPrinted() {
		return printed;
	}

	/** Czy na drukarce trwa transakcja. */
	@Override
	public boolean isFiscal() throws ReceiptHandledException {
		return printer().isPrinterReady();
	}

	/** Sprawdza połączenie z drukarką podstawową. */
	@Override
	public void checkConnection() throws ReceiptHandledException {
		if (!printer().isConnected()) {
			throw new ReceiptHandledException("Brak połączenia z drukarką fiskalną");
		}
	}

	@Override
	public PaymentCallback getCustomer() throws ProcessException {
		return printers.getPrepaidPrinter();
	}

	@Override
	public CouponProcessor getDiscountInfo() throws ReceiptHandledException {
		try {
			// Like the getters below, it hands out one of the manager's other printers and turns a
			// printer exception into a receipt exception through failure.
			return printers.getBonPrinter();
		} catch (PrinterException2 ex) {
			throw failure(ex);
		}
	}

	@Override
	public DocumentHandler getLoyaltyCard() throws ReceiptHandledException {
		try {
			return printers.getKitchenOrderPrinter();
		} catch (PrinterException2 ex) {
			throw failure(ex);
		}
	}

	@Override
	public EntryHandler getCoupons() throws ReceiptHandledException {
		try {
			return printers.getTransportPrinter();
		} catch (PrinterException2 ex) {
			throw failure(ex);
		}
	}

	@Override
	public RecordHandler getCardService() throws ReceiptHandledException {
		try {
			return printers.getOrderNumberPrinter();
		} catch (PrinterException2 ex) {
			throw failure(ex);
		}
	}

	@Override
	public ReceiptPrinter2 getTaxInfo() throws ReceiptHandledException {
		try {
			return printers.getConfirmationPrinter();
		} catch (PrinterException2 ex) {
			throw failure(ex);
		}
	}

	@Override
	public FiscalPrinterDriver getSummary() throws ReceiptHandledException {
		try {
			return printers.getReceiptInvoicePrinter();
		} catch (PrinterException2 ex) {
			throw failure(ex);
		}
	}

	@Override
	public FiscalPrinterDriver getTotal() throws ReceiptHandledException {
		try {
			return printers.getVatInvoicePrinter();
		} catch (PrinterException2 ex) {
			throw failure(ex);
		}
	}

	/** Kontroler nie przechowuje podsumowania zmiany. */
	@Override
	public ShiftSummary getPrintout() throws ReceiptHandledException {
		return null;
	}

	@Override
	public void refreshView() {
		try {
			// A flush failure is only logged.
			printer().flush();
		} catch (ReceiptHandledException ex) {
			log(ex);
		}
	}

	/** Czy drukarka przyjmie pozycję o tej nazwie i stawce VAT. */
	@Override
	public boolean checkCard(String fieldA, String fieldB, VatRate5 rate) {
		try {
			// Checks only the name and the tax group built from the rate; any printer failure
			// counts as not supported.
			return printer().isSupported(fieldA, taxGroup(rate));
		} catch (ReceiptHandledException ex) {
			log(ex);
			return false;
		}
	}

	/** Rachunek wstępny. */
	@Override
	public void setComment(BillData data) throws ReceiptHandledException {
		try {
			printer().printBill(data);
		} catch (DataException | ReceiptException3 ex) {
			throw failure(ex);
		}
	}

	/** Wydruk niefiskalny; wiersze dłuższe od szerokości drukarki dzieli jej printDocumentText. */
	@Override
	public void printMessages(String[] a, String b) throws ReceiptHandledException {
		printer().printDocumentText(a, b);
	}

	/** Liczba znaków wiersza wydruku drukarki podstawowej (getLineWidth); 0 bez drukarki. */
	@Override
	public int getAdditionalTextMode() {
		try {
			return printer().getLineWidth();
		} catch (ReceiptHandledException ex) {
			log(ex);
			return 0;
		}
	}

	@Override
	public int getReceiptNumber() throws ReceiptHandledException {
		return printer().getTotalizerReport(1).getReceiptCount();
	}

	@Override
	public void setRefund(boolean a) {
		// Whatever the method's name, this sets lineDiscountPrinted, which discount reads for
		// every later line and which isAdditionalDiscountLinesSupported returns.
		lineDiscountPrinted = a;
	}

	@Override
	public boolean isRefund() {
		return lineDiscountPrinted;
	}

	@Override
	public void setTraining(boolean a) {
		// Sets markupPrinted, which decides whether markups reach the printer with each line.
		markupPrinted = a;
	}

	@Override
	public boolean isTraining() {
		return markupPrinted;
	}

	@Override
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	@Override
	public PrintResult getDocument() {
		return lastResult;
	}

	@Override
	public int getSequence() {
		return sequence;
	}

	@Override
	public void incrementDocumentCounter() {
		documentCounter++;
	}

	/** Each printer document is opened with the bound number or the sequence as its number (open). */
	@Override
	public Integer getDocumentNumber() {
		return documentNumber;
	}

	@Override
	public void finishPrint() {
		try {
			// Ends non-fiscal printing and then flushes; if ending fails, the flush is skipped and
			// the error only logged.
			printer().endNonFiscal();
			printer().flush();
		} catch (ReceiptHandledException ex) {
			log(ex);
		}
	}

	@Override
	public int getStatus() {
		try {
			return printer().getPrinterStatus();
		} catch (ReceiptHandledException ex) {
			log(ex);
			return -1;
		}
	}

	/** Komunikat na wyświetlaczu drukarki. */
	@Override
	public void showMessage(String a, String b, String c, String d, String e) {
		// Non-empty parts are joined with newlines and null or empty ones dropped, so ("A", null,
		// "", "B", null) becomes A, a newline, then B.
		StringBuilder text = new StringBuilder();
		for (String part : new String[] { a, b, c, d, e }) {
			if (part != null && !part.isEmpty()) {
				text.append(text.length() > 0 ? "\n" : "").append(part);
			}
		}
		try {
			printer().setFlag(text.toString(), false);
		} catch (ReceiptHandledException | ReceiptException3 | DataException ex) {
			log(ex);
		}
	}

	@Override
	public void dispose() {
		// Forgets the open document without cancelling it on the printer, then closes all
		// printers.
		document = null;
		close();
	}

	@Override
	public void openDrawer() {
		if (!drawerOpenAllowed) {
			return;
		}
		try {
			// Any failure, including a missing drawer printer, is only logged.
			printers.getDrawerPrinter().openDrawer();
		} catch (Exception ex) {
			log(ex);
		}
	}

	/** Dodatkowe linie rabatowe idą na drukarkę tylko przy PrintLineDiscount. */
	@Override
	public boolean isAdditionalDiscountLinesSupported() {
		return lineDiscountPrinted;
	}

	@Override
	public boolean isPrinted(TreeNode2 node) {
		// Looks up the node's depth in the set that printItem fills, cancelItem removes from and
		// open empties.
		return node != null && printedNodes.contains(node.getDepth());
	}

	/** Wydrukowaną pozycję replaceItem stornuje i drukuje ponownie. */
	@Override
	public boolean isCorrectionAllowed() {
		return true;
	}

	/** Rabat pozycji idzie na drukarkę razem z pozycją (printItem). */
	@Override
	public boolean isDiscountAllowed() {
		return true;
	}
}
