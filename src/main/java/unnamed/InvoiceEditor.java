/*
 * Builds and issues a VAT invoice from one or more sale receipts, serving as the ReceiptDocument3
 * model behind the invoice screens. Three constructors prepare the Invoice: one starts from a
 * receipt, one starts empty, and one wraps an existing invoice, which then keeps its issue date.
 * Editing calls copy receipt positions into invoice items, set discounts, buyer and payer, and
 * spread receipt payments over the invoiced amount. issue validates the document and saves it
 * through config to get the invoice number. It then links that number to each receipt in the
 * cashier events, prints on the configured printer and unbinds printJob, which close also does.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.cashierevents.CashierEventSource;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.SettingKey;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class InvoiceEditor implements ReceiptDocument3 {
    /**
     * The invoice being edited. Every constructor sets it, and most accessors here read or write
     * it directly.
     */
    Invoice document;
    private StringEditor stringEditor = null;
    private boolean invoiceFormat = false;
    private ProductCatalog4 customerRepository = null;
    /**
     * Private and never assigned, so it stays false. If it were true, validate would accept a
     * document without receipts, and issue would refuse an empty document with a print error
     * instead of RECEIPT_EMPTY.
     */
    private boolean receiptsOptional = false;
    private boolean allowCustomerEdit = false;
    /**
     * Filled by loadDiscountMap with Integer keys (rate times one hundred) and Value2 discount ids
     * as values. Only the first two constructors fill it.
     */
    private Map discountMap;
    private Operator2 shopContext = null;
    private Company shopInfo = null;
    private String placeOfIssue = "";
    /**
     * Package-visible. When true, issue passes the buyer to addDiscount of the session's payment
     * types before saving.
     */
    boolean sendToOfflineStore = false;
    private ReceiptEditor4 config = null;
    FieldGroup printerSettings = null;
    private String originalReference = "";
    /**
     * Set only by the constructor that wraps an existing invoice. After that, setIssueDate leaves
     * the date given there.
     */
    private boolean fromExisting = false;
    private CashierEventSource cashierEvents = null;
    /**
     * Set through setDuplicate. print passes it to the fiscal printer, and on document printers it
     * adds a dated duplicate label.
     */
    private boolean duplicate = false;
    ItemListModel itemsTable = null;
    RowDetailListModel paymentsTable = null;
    private SettingsDelegate totalsView = null;
    private TransactionView2 printJob = null;
    /**
     * previewModel and printModel are created lazily by getBuyer and getPayer.
     */
    private TransactionContext previewModel = null;
    private TransactionContext printModel = null;
    private SalesSession itemsEditor = null;
    /**
     * Payment forms from config.getLines(), returned as they are by getPaymentForms.
     */
    private PaymentForm3[] vatRates = null;

    /**
     * Starts an invoice from one receipt: its customer, if any, becomes the buyer, and the receipt
     * becomes the first line.
     */
    public InvoiceEditor(ProductCatalog4 customerRepository,ApplicationState appState,
	    String placeOfIssue, Operator2 shopContext,
	    Receipt5 receipt, CashierEventSource cashierEvents,
	    boolean allowCustomerEdit, Map discountMap, String[] items, boolean invoiceFormat) {
	stringEditor = new SelectableStringModel(this, items);
	this.invoiceFormat = invoiceFormat;
	config = appState.getDiscounts();
	this.placeOfIssue = Integer.toString(receipt.getPosNumber());

	this.shopContext = shopContext;
	document = new Invoice();

	if (receipt.getCustomer() != null) {
	    document.setCustomer(receipt.getCustomer());
	}
	// Unlike addReceipt, the result of this check does not decide whether the receipt is added.
	document.checkReceiptCompatibility(receipt);
	document.addReceipt(receipt);
	document.setOwner(shopContext);
	// The parameter replaces the POS number stored above, so placeOfIssue ends up as the caller's
	// value.
	this.placeOfIssue = placeOfIssue;
	itemsEditor = new PaymentTenderHolder(this,appState, receipt);
	vatRates = config.getLines();
	this.cashierEvents = cashierEvents;
	this.allowCustomerEdit = allowCustomerEdit;
	loadDiscountMap(discountMap);
	if (receipt.getDiscountValue() != TNumbersFactory.ZERO) {
	    try {
		setDiscount(0, 2);
	    } catch (EReceiptInvoiceException invoiceEx) {
		invoiceEx.printStackTrace();
	    } catch (ArithmeticException e) {
		e.printStackTrace();
	    } catch (ReceiptException2 receiptEx) {
		receiptEx.printStackTrace();
	    }
	}
	this.customerRepository = customerRepository;
	this.printJob = ReceiptRefundFactory.getSession().getPaymentTypes().getPolicy();

    }

    /**
     * Starts an invoice with no receipt. The editor itself is passed to PaymentTenderHolder in
     * place of a receipt, and no discount is applied.
     */
    public InvoiceEditor(ProductCatalog4 customerRepository,ApplicationState appState,
	    String placeOfIssue, Operator2 shopContext,
	    CashierEventSource cashierEvents,
	    FieldGroup printerSettings,
	    boolean allowCustomerEdit, Map discountMap, String[] items, boolean invoiceFormat) {
	stringEditor = new SelectableStringModel(this, items);
	this.invoiceFormat = invoiceFormat;
	this.printerSettings = printerSettings;
	config = appState.getDiscounts();
	this.placeOfIssue = placeOfIssue;
	this.shopContext = shopContext;
	document = new Invoice();
	document.setOwner(shopContext);
	itemsEditor = new PaymentTenderHolder(this,appState, this);
	vatRates = config.getLines();
	this.cashierEvents = cashierEvents;
	this.allowCustomerEdit = allowCustomerEdit;
	loadDiscountMap(discountMap);
	this.customerRepository = customerRepository;
	this.printJob = ReceiptRefundFactory.getSession().getPaymentTypes().getPolicy();

    }

    /**
     * Wraps an already saved invoice and overwrites its buyer, issue date, due date and owner with
     * the given values.
     */
    public InvoiceEditor(Invoice document,ApplicationState appState,
	    ProductCatalog4 customerRepository,Customer2 customer,
	    String placeOfIssue, Operator2 shopContext,
	    String originalReference, CalendarDate issueDate,
	    Company shopInfo,
	    CalendarDate paymentToDate,
	    CashierEventSource cashierEvents,
	    FieldGroup printerSettings, String[] items, boolean invoiceFormat) throws ShiftException {
	stringEditor = new SelectableStringModel(this, items);
	this.invoiceFormat = invoiceFormat;
	config = appState.getDiscounts();
	// Marks the document as existing, so later setIssueDate calls have no effect.
	fromExisting = true;
	this.printerSettings = printerSettings;
	this.document = document;
	this.placeOfIssue = placeOfIssue;
	document.setCustomer(customer);
	document.setIssueDate(issueDate);
	document.setPaymentToDate(paymentToDate);
	document.setOwner(shopContext);
	this.shopContext = shopContext;
	this.originalReference = originalReference;
	// itemsEditor and discountMap stay null here, so getSession returns null for an editor built
	// this way.
	vatRates = config.getLines();
	this.shopInfo = shopInfo;
	this.cashierEvents = cashierEvents;
	this.customerRepository = customerRepository;
	this.printJob = ReceiptRefundFactory.getSession().getPaymentTypes().getPolicy();

    }

    @Override
    public SalesSession getSession() {
	return itemsEditor;
    }

    @Override
    public void issue(AwaitableProgress progress)
	    throws EReceiptInvoiceException {
	// Validation runs before anything is saved, so a rejected document leaves no record and prints
	// nothing.
	validate();
	try {
	    // Shop data is reloaded on every issue. getShopInfo uses this field when shop data is not
	    // central.
	    shopInfo = config.getPaymentInfo();
	} catch (ShiftException shopEx) {
	    throw new EReceiptInvoiceException(
		    InvoiceErrorCode.INVOICE_NO_SHOPINFO, shopEx);
	}
	try {
	    // An invoice needs at least one receipt, and its first receipt needs at least one
	    // position.
	    if (document.getLineCount() <= 0
		    || document.getLineAt(0).getCount() <= 0) {
		if (receiptsOptional) {
		    throw new EReceiptInvoiceException(
			    InvoiceErrorCode.INVOICE_PRINT_ERROR,
			    "Ponmowny wydruk faktury nie jest mo\u017cliwy");
		}
		throw new EReceiptInvoiceException(InvoiceErrorCode.RECEIPT_EMPTY);
	    }
	    if (sendToOfflineStore) {
		ReceiptRefundFactory.getSession().getPaymentTypes().addDiscount(document.getCreatedAt());
	    }
	    // Saving the record through config returns the stored fields. Its InvoiceNumber field is
	    // the number used for the events, the progress text and the printout.
	    FieldAccessor record = config.replaceProduct(getDocument());
	    String invoiceNumber = record.getString("InvoiceNumber");
	    // The saved record is kept on the document, so later getDocument calls return it.
	    document.setRecord(record);
	    // w tym miejscu powinno być wywolane zapisanie zdarzenia detalicznego
	    // o sprzedazy
	    if (cashierEvents != null) {
		// Each receipt line is linked to the invoice number by the shopContext code, the receipt
		// sequence and the receipt total. Any exception is swallowed so that a failed link does
		// not stop printing.
		try {
		    for (int i = 0; i < document.getLineCount(); i++) {
			cashierEvents.attachInvoice(shopContext.getCode(),
				document.getLineAt(i).getSequence(),
				invoiceNumber, document.getLineAt(i).getTotal());
		    }

		} catch (Exception e) {
		}
	    }
	    progress.setDescription(Messages.getBundle().getString(
		    ("TReceiptInvoiceEditor.Wydruk_faktury"))
		    + invoiceNumber); //$NON-NLS-1$
	    // With fromRecord true, print takes buyer and payer snapshots from stored contractor data
	    // instead of the editable print data.
	    print(progress,invoiceNumber, true);
	    // printJob is unbound here only after a successful print. If an exception is thrown,
	    // printJob stays bound until close is called.
	    notifyFinished();

	} catch (ShiftException | DetailedException dbEx) {
	    throw new EReceiptInvoiceException(
		    InvoiceErrorCode.INVOICE_DB_SAVE_ERROR, dbEx);
	} catch (DataException dataEx) {
	    throw new EReceiptInvoiceException(
		    InvoiceErrorCode.INVOICE_DATA_ERROR, dataEx);
	} catch (PrintException printEx) {
	    throw new EReceiptInvoiceException(
		    InvoiceErrorCode.INVOICE_PRINT_ERROR, printEx);
	} catch (FormatException formatEx) {
	    throw new EReceiptInvoiceException(
		    InvoiceErrorCode.INVOICE_PRINT_ERROR, formatEx);
	} catch (ReceiptException2 receiptEx) {
	    throw new EReceiptInvoiceException(
		    InvoiceErrorCode.INVOICE_DB_SAVE_ERROR, receiptEx);
	}
    }

    @Override
    public void print(AwaitableProgress progress,String invoiceNumber, boolean fromRecord)
	    throws PrintException, FormatException {

	// The printer kind comes from settings and defaults to DocumentPrinter1. Kinds are compared
	// ignoring case, and an unknown kind prints nothing.
	String kind = MainApplication.getCurrentOperation().getString("Printers", "VATInvoice", "DocumentPrinter1");
	// Passed to InvoiceFormData; it defaults to true when the setting is absent.
	boolean print_narzut = MainApplication.getCurrentOperation().getBooleanOr("PrimaryFiscalPrinterParams", "DrukujNarzut", true);

	CustomerInfo2 customer = getBuyerAddress(fromRecord);

	CustomerInfo2 taxPayer = getPayerAddress(fromRecord);

	Company shopInfo = getShopInfo();

	InvoiceFormData data1;

	// A fiscal printer receives the document directly. The boolean is true when PrintVATMode
	// (default FISCAL) equals FISCAL, ignoring case.
	if (kind.equalsIgnoreCase("FiscalPrinter")) {
	    if (MainApplication
		    .getCurrentOperation()
		    .getString("PrimaryFiscalPrinterParams",
			    "PrintVATMode",
			    "FISCAL").equalsIgnoreCase("FISCAL")) {
		MainApplication.getCardPrinter().printInvoice(document, customer,
			taxPayer,invoiceNumber, shopInfo, true, duplicate);
	    } else {
		MainApplication.getCardPrinter().printInvoice(document, customer,
			taxPayer,invoiceNumber, shopInfo, false, duplicate);
	    }
	} else {
	    // Null for an original. For a duplicate it is the bundle text followed by today's date
	    // formatted dd.MM.yyyy.
	    String duplicateFactory = null;
	    if (duplicate) {
		duplicateFactory = Messages.getBundle().getString(
			"TReceiptInvoiceEditor.Duplikat_z_dnia")
			+ DateFactory.now().format2("dd.MM.yyyy");
	    }

	    // One form data object serves every document-printer branch below.
	    data1 = new InvoiceFormData(document, customer, taxPayer,
		    shopInfo, invoiceNumber, placeOfIssue,
		    shopContext.getName(), duplicateFactory, print_narzut);

	    if (kind.equalsIgnoreCase("MatrixPrinter")) {

		PrintService2 matrix = ReceiptRefundFactory
			.getMainPrinter();
		PrintFormat2 template = null;
		// TxtTemplateSize A4, the default, loads the TxtFOdb template. Any other size loads the
		// TxtFOdb_40 resource under the TxtFOdb name.
		if (MainApplication
			.getCurrentOperation()
			.getString("DocumentPrinter",
				"TxtTemplateSize",
				"A4").equals("A4")) {
		    template = matrix.loadReportTemplate("TxtFOdb");
		} else {
		    template = matrix.loadReportTemplateFromResource("TxtFOdb",
			    "TxtFOdb_40");
		}
		matrix.printReport(template, data1, progress);

	    } else if (kind.equalsIgnoreCase("DocumentPrinter1")) {
		PrintService2 print = ReceiptRefundFactory
			.getSecondaryPrinter();
		PrintFormat3 template = null;
		String template_size = MainApplication.getCurrentOperation().getString("DocumentPrinter", "GraphicTemplateSize", "A4");
		// GraphicTemplateSize picks one of three default FOdb layouts: A4, 80mm, or a third layout
		// for any other value.
		if (template_size.equals("A4")) {
		    template = print.loadOrCreateTemplate("FOdb", DefaultTemplates.getPrintFormatInvoice());
		} else if (template_size.equals("80mm")) {
		    template = print.loadOrCreateTemplate("FOdb", DefaultTemplates.getInvoicePrintFormat2());
		} else {
		    template = print.loadOrCreateTemplate("FOdb", DefaultTemplates.getInvoicePrintFormat());
		}
		print.printTemplate(template, data1, false, progress);
	    } else if (kind.equalsIgnoreCase("DocumentPrinter2")) {
		PrintService2 report = ReceiptRefundFactory
			.getReportPrinter();
		PrintFormat3 template = null;
		// This printer has only the A4 layout and one other, so 80mm falls into the second.
		if (MainApplication
			.getCurrentOperation()
			.getString("DocumentPrinter",
				"GraphicTemplateSize",
				"A4").equals("A4")) {
		    template = report.loadOrCreateTemplate("FOdb", DefaultTemplates.getPrintFormatInvoice());
		} else {
		    template = report.loadOrCreateTemplate("FOdb", DefaultTemplates.getInvoicePrintFormat());
		}
		report.printTemplate(template, data1, false, progress);

	    }

	}

    }

    /**
     * Uses the database's shop data when shop data is central; otherwise it uses the shopInfo
     * field filled by issue or by the existing-invoice constructor. A non-empty bank account or
     * bank name on the document is written onto the returned Company object itself.
     */
    private Company getShopInfo() {
	Company result = null;
	if (ApplicationContext.getSettings().isCentralShopData()) {
	    try {
		result = MainApplication.getDatabase().getDiscounts().getPaymentInfo();
	    } catch (ShiftException e) {
		e.printStackTrace();
	    }
	} else {
	    result = shopInfo;
	}
	if (!document.getBankAccount().isEmpty()) {
	    result.setBankAccount(document.getBankAccount());
	}
	if (!document.getBankName().isEmpty()) {
	    result.setBankName(document.getBankName());
	}
	return result;
    }

    /**
     * Starts from the document's tax payer print data. With fromRecord, a snapshot for the payer
     * replaces it, and on DataException the print data is kept.
     */
    private CustomerInfo2 getPayerAddress(boolean fromRecord) {
	CustomerInfo2 info = document.getTaxPayerPrintData();
	if (fromRecord) {
	    try {
		info = DocumentFactory4.snapshotContractor(document
			.getModifiedAt(), null);
	    } catch (DataException dataEx) {
		dataEx.printStackTrace();
	    }
	}
	return info;
    }

    @Override
    public CustomerInfo2 getBuyerAddress() {
	return getBuyerAddress(false);
    }

    /**
     * Works like getPayerAddress, but for the buyer, using getCreatedAt.
     */
    private CustomerInfo2 getBuyerAddress(boolean fromRecord) {
	CustomerInfo2 info = document.getCustomerPrintData();
	if (fromRecord) {
	    try {
		info = DocumentFactory4.snapshotContractor(document.getCreatedAt(),
			null);
	    } catch (DataException dataEx) {
		dataEx.printStackTrace();
	    }
	}
	return info;
    }

    private void validate() throws EReceiptInvoiceException {
	// When receipts are optional, the empty-document check is skipped. Otherwise a document
	// without receipt lines is rejected.
	if (receiptsOptional) {
	} else if (document.getLineCount() == 0) {
	    throw new EReceiptInvoiceException(
		    InvoiceErrorCode.INVOICE_RECEIPT_MUST_BE_SET);
	}

	// Throughout this editor, getCreatedAt is read as the buyer and getModifiedAt as the payer,
	// matching the error codes and getBuyerId and getPayerId.
	if (document.getCreatedAt() == null) {
	    throw new EReceiptInvoiceException(
		    InvoiceErrorCode.INVOICE_CUSTOMER_MUST_BE_SET);
	}
	if (document.getModifiedAt() == null) {
	    throw new EReceiptInvoiceException(
		    InvoiceErrorCode.INVOICE_PAYER_MUST_BE_SET);
	}
	if (!document.hasProductItems()) {
	    throw new EReceiptInvoiceException(
		    InvoiceErrorCode.NO_PRODUCT_ON_INVOICE);
	}
	// For a private-person receipt, the payer must be flagged as a private person. A null flag
	// counts as not private.
	if (getReceiptType() == ReceiptType.rrkDlaOsobyFizycznej) {
	    if (document.getModifiedAt().isPrivatePerson() == null
		    || !document.getModifiedAt().isPrivatePerson()) {
		throw new EReceiptInvoiceException(
			InvoiceErrorCode.CUSTOMER_IS_NOT_PERSON);
	    }

	    // A payer with a NIP but an empty getPayerNameText, the value getNip returns, is rejected
	    // unless isNipRequired is true.
	    if ((document.getPayerNameText() == null || document.getPayerNameText().length() == 0)
		    && (document.getModifiedAt().getNip() != null && document
			    .getModifiedAt().getNip().length() > 0)
		    && !isNipRequired()) {
		throw new EReceiptInvoiceException(
			InvoiceErrorCode.PAYER_NIP_NOT_COMPATIBLE);
	    }
	}

	else if (getReceiptType() == ReceiptType.rrkFakturaDoParagonuZNIP) {
	    // For an invoice to a receipt with a NIP, the payer must pass the document's compatibility
	    // check.
	    if (document.checkCustomerCompatibility(document.getModifiedAt()) != CheckResult.Ok) {
		throw new EReceiptInvoiceException(
			InvoiceErrorCode.PAYER_NIP_NOT_COMPATIBLE);
	    }
	}
    }

    /**
     * Any stored value other than 0, compared ignoring case, gives true. A missing setting, or
     * anything thrown while reading it, gives false.
     */
    public boolean isNipRequired() {
	boolean result = false;
	{
	    try {
		if (MainApplication
			.getDatabase()
			.getConfig()
			.getValue("_pcm",
				SettingKey.SprzedazFaktDoParCzynnyPodatnikOsobaFiz
					.toString()).compareToIgnoreCase("0") != 0)
		    result = true;
	    } catch (Throwable e) {
	    }
	}
	return result;
    }

    private FieldAccessor getDocument() throws DataException {
	return document.getRecord();
    }

	@Override
	public void close() {
		notifyFinished();
	}

    /**
     * issue and close both call this, so unbindSource can run twice when close follows a
     * successful issue.
     */
    private void notifyFinished() {
	if (printJob != null) {
	    printJob.unbindSource();
	}
    }

    @Override
    public CalendarDate getIssueDate() {
	return document.getAmountDue();
    }

    @Override
    public TransactionContext getBuyer() {
	// Created on the first call and reused afterwards. getBuyer and getPayer each get their own
	// form copy of printJob.
	if (previewModel == null) {
	    previewModel = new ReceiptItemAdapter2(this, customerRepository,
		    DocumentFactory4.createFormCopy(printJob));
	}
	return previewModel;
    }

    @Override
    public TransactionContext getPayer() {
	if (printModel == null) {
	    printModel = new DocumentHandlerAdapter(this, customerRepository,
		    DocumentFactory4.createFormCopy(printJob));
	}
	return printModel;
    }

    @Override
    public void setIssueDate(CalendarDate issueDate) {
	if (!fromExisting) {
	    document.setIssueDate(DateFactory.copyOf(issueDate));
	}
    }

    final ItemListModel getItemsTable() {
	if (itemsTable == null) {
	    itemsTable = new ItemListModel(this);
	}
	return itemsTable;
    }

    final RowDetailListModel getPaymentsTable() {
	if (paymentsTable == null) {
	    paymentsTable = new RowDetailListModel(this);
	}
	return paymentsTable;
    }

    @Override
    public PaymentForm3[] getPaymentForms() {
	return vatRates;
    }

    public void setPayments(PaymentFormValue[] tenders) {
	document.setPaymentForms(tenders);
    }

    @Override
    public void setDueDate(CalendarDate saleDate) {
	document.setPaymentToDate(saleDate);
    }

    @Override
    public CalendarDate getDueDate() {
	return document.getOwner2();
    }

    @Override
    public ReceiptItem5 getItem(int receiptIndex, int positionIndex)
	    throws EReceiptInvoiceException {
	try {
	    // Only the upper bounds are checked here. Any ReceiptException2 from the lookups is also
	    // reported as NO_SUCH_ITEM.
	    if (receiptIndex >= document.getLineCount()
		    || positionIndex >= document.getLineAt(receiptIndex).getCount()) {
		throw new EReceiptInvoiceException(InvoiceErrorCode.NO_SUCH_ITEM);
	    }
	    try {
		return document.getLineAt(receiptIndex).getItemAt(positionIndex);
	    } catch (ReceiptException2 receiptEx) {
		throw new EReceiptInvoiceException(InvoiceErrorCode.NO_SUCH_ITEM);
	    }
	} catch (ReceiptException2 receiptEx) {
	    throw new EReceiptInvoiceException(InvoiceErrorCode.NO_SUCH_ITEM);
	}
    }

    @Override
    public int getPositionCount(int receiptIndex)
	    throws EReceiptInvoiceException {
	try {
	    return document.getLineAt(receiptIndex).getCount();
	} catch (ReceiptException2 receiptEx) {
	    receiptEx.printStackTrace();
	    throw new EReceiptInvoiceException(InvoiceErrorCode.NO_SUCH_ITEM);
	}
    }

    @Override
    public void clearItems() {
	// Removes the first item until none remain, which ends only if each removeItemAt lowers
	// getItemCount.
	while (document.getItemCount() > 0) {
	    document.removeItemAt(0);
	}

    }

    @Override
    public void setQuantity(int receiptIndex, int itemIndex, INumber newQty)
	    throws EReceiptInvoiceException {

	// A new invoice item for the given receipt line, filled below from the receipt position.
	EditableItem discount = this.document.createItemLine(receiptIndex);

	try {
	    Receipt5 rec = getItem(receiptIndex);
	    ReceiptItem5 item = getItem(receiptIndex, itemIndex);
	    // Deleted and returned positions are skipped without an error, and nothing is added for
	    // them.
	    if (item.isDeleted() || item.isReturn()) {
		return;
	    }

	    discount.setProduct(item.getProduct());
	    // The percent discount is cleared here; the position's own discount rule is applied after
	    // the price.
	    discount.setDiscountPercent(TNumbersFactory.ZERO);
	    discount.setVat(item.getVatRate());
	    discount.setGrossPrice(item.isGrossPrice());
	    discount.setUnitPrice(item.getUnitPrice());
	    discount.setNetAmount(item.getNetAmount());
	    discount.setQuantity(newQty);

	    // Editing warnings from the price and the discount are ignored, so the item is still
	    // added.
	    try {
		discount.setPrice(item.getPrice());
	    } catch (ReceiptEditingWarning warning) {

	    }
	    try {
		discount
			.setDiscount(item.getDiscountRule().getType(), item.getDiscountRule().getAmount());
	    } catch (ReceiptEditingWarning warning) {

	    }

	    // Links the item back to its receipt position. A local receipt needs a fiscal number (from
	    // the receipt or its fiscal header), a position id other than -1 and a non-null database
	    // id. An external receipt needs both external ids. Missing data is only logged, and the
	    // item is added unlinked.
	    Integer nrw = rec.getFiscalNumber();
	    String recId = "";
	    if (!rec.isExternal()) {
		int posId = item.getReceiptItemId();
		Value2 dbId = rec.getDbId();
		if (nrw == null && rec.getFiscalHeader() != null) {
		    nrw = rec.getFiscalHeader().getNumber();
		}
		if (nrw != null && posId != -1 && dbId != null && !dbId.isNull()) {
		    RecordFactory factory = new RecordFactory();
		    discount
			    .setItemRelatedInfo2(RecordFactory.createItemCode(rec.getDbId(), posId, rec
				    .getCashRegister(), rec.getSaleDate(), nrw));
		} else {
		    logMissingFiscalData(nrw, posId, dbId);

		}
	    } else {
		recId = rec.getExternalId();
		String itemId = item.getExternalId();

		if (recId.length() > 0 && itemId.length() > 0) {
		    RecordFactory factory = new RecordFactory();
		    discount.setItemRelatedInfoExt(factory.createTransactionRecord(Integer.valueOf(rec.getSequence()), rec
			    .getPosNumber(), rec.getCashRegister(), rec.getSaleDate(), nrw, recId, itemId));
		} else {
		    logMissingExternalIds(recId, itemId);
		}
	    }

	    this.document.addItem(discount);

	} catch (Throwable e) {
	    e.printStackTrace();
	    throw new EReceiptInvoiceException(InvoiceErrorCode.INVOICE_DATA_ERROR,e);
	}
    }

    private void logMissingExternalIds(String recId, String itemId) {
	// The INFO message names each external id that was empty.
	String message = "";
	if (recId.length() == 0) {
	    message += " Brak identyfikatora zewn\u0119trznego paragonu. ";
	}
	if (itemId.length() == 0) {
	    message += " Brak identyfikatora zewn\u0119trznego pozycji paragonu.";
	}
	ReceiptRefundFactory
		.getSettings()
		.log(Level.INFO,"Zapis informacji o oryginalnej pozycji zaimportowanego paragonu id zewn=["
			+ recId
			+ "] na pozycji dokumentu faktury jest niemo\u017cliwy."
			+ message);

    }

    private void logMissingFiscalData(Integer nrw, int posId, Value2 dbId) {
	String rid = "";
	try {
	    // rid is the second int of the database id. If that cannot be read, rid stays empty and
	    // the log entry is still written.
	    if (dbId != null && !dbId.isNull()) {
		rid = String.valueOf(UdrIdFactoryProvider
			.create().getIntArray(dbId)[1]);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	String message = "";
	if (nrw == null) {
	    message += " Brak numeru fiskalnego paragonu.";
	}
	if (posId == -1) {
	    message += " Brak identyfikatora pozycji dokumentu.";
	}
	if (dbId == null || dbId.isNull()) {
	    message += " Brak identyfikatora dokumentu.";
	}
	ReceiptRefundFactory
		.getSettings()
		.log(Level.INFO,"Zapis informacji o oryginalnej pozycji paragonu id=["
			+ rid
			+ "] na pozycji dokumentu faktury jest niemo\u017cliwy."
			+ message);

    }

    @Override
    public void setDiscount(int lineIndex, int discountType)
	    throws EReceiptInvoiceException, ReceiptException2 {
	if (document == null) {
	    throw new EReceiptInvoiceException(InvoiceErrorCode.NONE,
		    Messages.getBundle().getString(
			    "TReceiptInvoiceEditor.Nie_ma_ustawionego_paragonu"));
	}

	INumber value;

	// Other discountType values change nothing, but finish still runs.
	switch (discountType) {
	case 0:
	    // Type 0 sets the line's discount to zero and passes the unpaid amount as the first value.
	    document.setItemDiscount(document.getUnpaid(), TNumbersFactory.ZERO,
		    DiscountType3.DISCOUNT_IN_VALUE_1, lineIndex);
	    break;
	case 1:
	    // discount proportional to the payments of this receipt
	    value = document.getPaymentsForItemGroup(lineIndex).multiply(
		    document.getLineAt(lineIndex).getDiscountValue()).divideStd(
		    document.getLineAt(lineIndex).getGrossValue(), 2);
	    // Type 1 example: payments of 50.00 for the line, a line discount of 10.00 and a gross
	    // value of 100.00 give 50 × 10 / 100 = 5.00, rounded to two places by divideStd. So 5.00
	    // plus the unpaid amount, and 5.00, are set.
	    document.setItemDiscount(value.add(document.getUnpaid()), value,
		    DiscountType3.DISCOUNT_IN_VALUE_1, lineIndex);
	    break;
	case 2:
	    // Type 2 keeps the receipt's full discount value for the line.
	    document.setItemDiscount(document.getLineAt(lineIndex).getDiscountValue().add(
		    document.getUnpaid()),
		    document.getLineAt(lineIndex).getDiscountValue(),
		    DiscountType3.DISCOUNT_IN_VALUE_1, lineIndex);
	    break;
	}
	document.finish();
    }

    @Override
    public void finish() {
	document.finish();
    }

    @Override
    public void applyQuantity(INumber rate, INumber amount)
	    throws ReceiptException2 {

	// The rate becomes a key as rate × 100 taken as an int; for example, 0.23 gives 23. A rate
	// absent from discountMap adds nothing.
	int percent = rate.multiply(TNumbersFactory.HUNDRED).asInt();
	if (discountMap.containsKey(percent)) {
	    Value2 discountNo = (Value2) discountMap.get(percent);

	    EditableItem item = document.createItemLine(0);
	    item.setProduct(ReceiptRefundFactory.createSaleEditor(ReceiptRefundFactory
		    .getSession().getDevice().peekRecord(discountNo)));
	    item.setGrossPrice(false);
	    item.setUnitPrice(amount);
	    item.setNetAmount(amount);
	    try {
		item.setPrice(amount);
	    } catch (ReceiptEditingWarning warning) {

	    }
	    item.setQuantity(TNumbersFactory.ONE);
	    item.setVat(item.getProduct().getVat());
	    document.addItem(item);
	}
    }

    @Override
    public boolean hasItems() {
	return document.hasProductItems();
    }

    @Override
    public boolean isDiscountSet() {
	return document.isDiscountSet();
    }

    void loadDiscountMap(Map discountMap) {

	// keys are rates, values are discount ids; the map is keyed by rate * 100
	this.discountMap = new HashMap();
	UdrIdFactory factory = UdrIdFactoryProvider.create();
	for (String key : (Set<String>) discountMap.keySet()) {
	    int discountId = TNumbersFactory.createNumber(
		    (String) discountMap.get(key)).asInt();
	    // Entries whose id parses to 0 are dropped, so those rates fail isValidRate. Example: key
	    // "0.08" with value "15" is stored as 8 mapped to id 15.
	    if (discountId != 0) {
		Value2 discountNo = factory.intId(discountId);
		int percent = TNumbersFactory.createNumber(key).multiply(
			TNumbersFactory.HUNDRED).asInt();
		this.discountMap.put(percent, discountNo);
	    }

	}
    }

    @Override
    public Product2 getDiscountPolicy(INumber rate) {
	// Returns null both for an unknown rate and for a rate stored with a null id. Otherwise the
	// product is read from the session device by the discount id.
	int percent = rate.multiply(TNumbersFactory.HUNDRED).asInt();
	if (discountMap.containsKey(percent)) {
	    Value2 discountNo = (Value2) discountMap.get(percent);
	    if (discountNo == null) {
		return null;
	    } else {
		return ReceiptRefundFactory.createSaleEditor(ReceiptRefundFactory
			.getSession().getDevice().peekRecord(discountNo));
	    }
	} else {
	    return null;
	}
    }

    @Override
    public boolean isValidRate(INumber rate) {
	// Uses the same rate × 100 key as applyQuantity and getDiscountPolicy.
	int percent = rate.multiply(TNumbersFactory.HUNDRED).asInt();
	if (!discountMap.containsKey(percent)) {
	    return false;
	} else {
	    return true;
	}
    }

    @Override
    public ReceiptAmounts getTotalsView() {
	if (totalsView == null) {
	    totalsView = new SettingsDelegate(this);
	}
	return totalsView;
    }

    @Override
    public int getItemCount() {
	return document.getLineCount();
    }

    @Override
    public CheckResult addReceipt(Receipt5 kwp) {
	CheckResult result = CheckResult.Ok;
	// The receipt is added only when the document's compatibility check returns Ok. The check
	// result is returned either way.
	result = document.checkReceiptCompatibility(kwp);
	if (result==CheckResult.Ok) {
	    document.addReceipt(kwp);
	}
	return result;
    }

    @Override
    public String getRemarks() {
	return document.getComment();
    }

    @Override
    public void setDescription(String comment) {
	document.setComment(comment);
    }

    @Override
    public void setCashPaid(INumber value) {
	document.setPaidInPos(value);
    }

    @Override
    public INumber getCashPaid() {
	return document.getPaidTotal();
    }

    @Override
    public PaymentFormType getPaymentForm() {
	return document.getMainPaymentFormType();
    }

    @Override
    public void setPaymentForm(PaymentFormType paymentFormType) {
	document.setMainPaymentFormType(paymentFormType);
    }


    @Override
    public PaymentFormValue[] getPayments() {
	// Sums the payments of all receipts per payment form, keyed by the lowercased text of the
	// form's data.
	HashMap printerTotalPayments = new HashMap();
	for (int j=0; j<document.getLineCount(); j++) {
	    try {
	    SaleTotals[] saleTotals = document.getLineAt(j).getSaleTotals();
		// the change is deducted once per receipt, from the first cash payment
		boolean calculedRemaiderByFormCash = false;
		for (int i=0; i<saleTotals.length; i++) {
		    SaleItemGroup[] groups = saleTotals[i].getGroups();
		    for (int k=0; k<groups.length; k++) {
			// Groups are read from last to first, so when a receipt has several cash groups, the
			// change is taken from the last one.
			SaleItemGroup group = groups[groups.length-(k+1)];
			PaymentForm3 form = group.getPaymentForm();
			String key = form.getData().toString().toLowerCase();
			INumber temp = group.getAmount();
			// Example: a cash group of 100.00 with change of 20.00 counts as 80.00. Any cash group
			// read later in the same receipt counts in full.
			if ((!calculedRemaiderByFormCash) && form.getMethod()==PaymentFormType.CASH) {
			    temp = temp.subtract(saleTotals[i].getChange());
			    calculedRemaiderByFormCash = true;
			}

			// The same sum is passed twice, so both values of the entry start out equal.
			PaymentAmount2 paymentForm = new PaymentAmount2(
				form,
				temp,temp);
			PaymentFormValue current = (PaymentFormValue) printerTotalPayments
				.get(key);
			// For a form already seen, this amount is added to both values of its existing entry.
			if (current != null) {
			    paymentForm = new PaymentAmount2(
				    current.getPaymentForm(),
				    current.getAmount().add(
					    temp),
				    current.getAmount().add(
					    temp));
			}
			printerTotalPayments.put(key, paymentForm);
		    }

		}
	    } catch (ReceiptException2 receiptEx) {
		receiptEx.printStackTrace();
	    } catch (ReceiptEditingException editEx) {
		editEx.printStackTrace();
	    }

	}

	// The array order follows the HashMap and is unspecified; prepareInvoice sorts it before
	// spreading amounts.
	PaymentFormValue[] values = new PaymentFormValue[printerTotalPayments.values().size()];

	return (PaymentFormValue[]) printerTotalPayments.values().toArray(values);
    }

    /**
     *
     * @return rabat, potrącenie czy inna operacja bez sprzedaży
     */
    @Override
    public boolean isAllItemsNonPositive() {
	// Returns false at the first receipt line with a positive discount value. Lines that throw are
	// skipped, and a document with no lines gives true.
	for (int i=0; i<document.getLineCount(); i++) {
	    try {
		if (document.getLineAt(i).getDiscountValue().isPositive()) {
		    return false;
		}
	    } catch (ReceiptException2 receiptEx) {
		receiptEx.printStackTrace();
	    }
	}
	return true;
    }

    @Override
    public PaymentForm3 getDefaultPaymentForm() {
	return document.getSettings();
    }

    @Override
    public String getBuyerName() {
	return document.getCustomerPrintData().getName();
    }

    @Override
    public String getPayerName() {
	return document.getTaxPayerPrintData().getName();
    }

    @Override
    public Value2 getBuyerId() {
	if (document.getCreatedAt()!=null) {
	    return document.getCreatedAt().getId();
	} else {
	    return UdrIdFactoryProvider.create().nullId();
	}
    }

    @Override
    public Value2 getPayerId() {
	if (document.getModifiedAt()!=null) {
	    return document.getModifiedAt().getId();
	} else {
	    return UdrIdFactoryProvider.create().nullId();
	}
    }

    @Override
    public void setCustomer(Customer2 internal) {
	document.setCustomer(internal);

    }

    public void applyCustomerWithCheck(Customer2 cust) throws EReceiptInvoiceException {
	document.setTaxPayer(cust,true);
    }

    @Override
    public void commit() throws EReceiptInvoiceException {
	Customer2 customer = document.getCreatedAt();
	// the lines dialog ends with this also when no customer was chosen (Anuluj, Escape): no payer to set
	if (customer == null) {
	    return;
	}
	// When the buyer carries a payer id, the stored customer with that id is used instead, unless
	// it is missing or deleted. A lookup error keeps the buyer as it is.
	Value2 customerId = customer.getPayerId();
	if (customerId!=null) {
	    try {
		Customer2 dbCustomer = MainApplication.getDatabase().getPaymentTypes().findDiscount(customerId);
		if (dbCustomer!=null && !dbCustomer.isDeleted()) {
		    customer = dbCustomer;
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	// The flag is false here, unlike applyCustomerWithCheck, which passes true.
	document.setTaxPayer(customer,false);
    }


    @Override
    public Receipt5 getItem(int index) throws ReceiptException2 {
	return document.getLineAt(index);
    }

    @Override
    public void setDuplicate(boolean selection) {
	this.duplicate = selection;
    }

    @Override
    public INumber getTotal() {
	// getTotal and getInvoicedAmount both fall back to zero when there is no document.
	if (document!=null) {
	    return document.getOriginalValue();
	}
	return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getInvoicedAmount() {
	if (document!=null) {
	    return document.getTotal();
	}
	return TNumbersFactory.ZERO;
    }

    @Override
    public String getComment() {
	return document.receiptIdsText();
    }

    @Override
    public StringEditor getDescriptions() {
	return stringEditor;
    }


    @Override
    public boolean isCommentRequired() {
	return invoiceFormat;
    }

    @Override
    public String getOriginalReference() {
	return originalReference;
    }

    @Override
    public String getInvoiceNumber() {
	return document.getName();
    }

    @Override
    public boolean isDuplicate() {
	return duplicate;
    }

    /**
     * Compares the total quantity per product on the non-deleted receipt positions with the
     * summed getItemPrice per product on the document. It returns true only when both maps have
     * the same product keys and equal sums.
     */
    public boolean totalsMatch() {

	HashMap map = new HashMap();

	for (int i=0; i<getItemCount(); i++) {
	    try {
		// A receipt that fails stops its own loop, and its remaining positions are not counted.
		for (int j=0; j<getPositionCount(i); j++) {
		    if (!getItem(i, j).isDeleted()) {
			ReceiptItem5 item = getItem(i, j);
			String prodId = item.getProduct().getCode().toString();
			INumber value = item.getQuantity();
			if (map.containsKey(prodId)) {
			    map.put(prodId, value.add((INumber)map.get(prodId)));
			} else {
			    map.put(prodId,value);
			}
		    }
		}
	    } catch (EReceiptInvoiceException invoiceEx) {
		invoiceEx.printStackTrace();
	    } catch (ReceiptException2 receiptEx) {
		receiptEx.printStackTrace();
	    }
	}

	HashMap mapDocument = new HashMap();

	for (int i=0; i<document.getCount(); i++) {
	    try {
		String prodId = document.getItemProductId(i).toString();
		INumber value = document.getItemPrice(i);
		if (mapDocument.containsKey(prodId)) {
		    mapDocument.put(prodId, value.add((INumber)mapDocument.get(prodId)));
		} else {
		    mapDocument.put(prodId,value);
		}
	    } catch (ReceiptException2 receiptEx) {
		receiptEx.printStackTrace();
	    }
	}

	// Different map sizes, a product missing from the document, or one differing sum each return
	// false.
	if (map.size()!=mapDocument.size()) {
	    return false;
	}
	for (Iterator it = map.entrySet().iterator();it.hasNext();) {
	    Map.Entry entry = (Map.Entry)it.next();
	    if (mapDocument.get(entry.getKey())!=null) {
		if (((INumber)mapDocument.get(entry.getKey())).compareTo((INumber)entry.getValue())==0) {
		    continue;
		} else {
		    return false;
		}
	    } else {
		return false;
	    }
	}

	return true;
    }

    @Override
    public void prepareInvoice() {
	PaymentFormValue[] result = null;
	PaymentFormValue[] paymentsMax = getPayments();
	// Every form starts at its maximum, which is the result kept when totalsMatch is true.
	for (PaymentFormValue p:paymentsMax) {
	    p.setAmount(p.getMaxAmount());
	}
	INumber remainder;
	if (!totalsMatch()) {
	    // Otherwise the invoiced amount is spread over the forms.
	    remainder = TNumbersFactory.createNumber(getInvoicedAmount());
	    // With no forms, this branch runs on an empty list, and no main payment form is set.
	    if (paymentsMax.length!=1) {
		ArrayList<PaymentFormValue> payments =  new ArrayList<>(Arrays.asList(paymentsMax));
		// Forms are sorted by PaymentOrderComparator and filled greedily up to each maximum until
		// nothing remains. Example: invoiced 120.00 with cash (max 100.00) first and card (max
		// 50.00) second gives cash 100.00 and card 20.00. Any form after the remainder reaches
		// zero stays at zero.
		Collections.sort(payments, new PaymentOrderComparator(this));
		for (PaymentFormValue p:payments) {
		    p.setAmount(TNumbersFactory.ZERO);
		}
		for (PaymentFormValue p:payments) {
		    if (!remainder.isZero()) {
			if (remainder.compareTo(p.getMaxAmount())>=0) {
			    remainder = remainder.subtract(p.getMaxAmount());
			    p.setAmount(p.getMaxAmount());
			} else {
			    p.setAmount(remainder);
			    remainder = TNumbersFactory.ZERO;
			}
		    } else {
			break;
		    }
		}
		result = payments.toArray(new PaymentFormValue[payments.size()]);
	    } else {
		// A single form takes the whole invoiced amount, even above its maximum.
		paymentsMax[0].setAmount(remainder);
		result = paymentsMax;
	    }

	} else {
	    result = paymentsMax;
	}
	setPayments(result);
	// The main payment form follows the first form of the result, which after sorting is the first
	// in PaymentOrderComparator order.
	if (result.length>0) {
	    setPaymentForm(result[0].getPaymentForm().getMethod());
	}
    }

    @Override
    public void initializeItems() {
	// When this session setting is false, only net-priced positions are copied.
	boolean taxGrossPreference = MainApplication.getSessionManager().isReturnOnReceiptAllowedForNonpackage();
	for (int i=0; i<getItemCount(); i++) {
	    try {
		for (int j=0; j<getPositionCount(i); j++) {
		    try {
			// Each non-deleted position that qualifies is copied onto the invoice by setQuantity
			// with its own quantity. A failure is printed, and the next position is tried.
			if (!getItem(i, j).isDeleted() && (taxGrossPreference || !getItem(i, j).isGrossPrice())) {
			    INumber value = getItem(i, j).getQuantity();
			    setQuantity(i, j, value);
			}
		    } catch (EReceiptInvoiceException invoiceEx) {
			invoiceEx.printStackTrace();
		    }
		}
	    } catch (EReceiptInvoiceException invoiceEx) {
		invoiceEx.printStackTrace();
	    }
	}
    }

    @Override
    public ReceiptType getReceiptType() {
	return document.getPrinterInfo();
    }

    @Override
    public String getNip() {
	return document.getPayerNameText();
    }

    @Override
    public void setBankAccount(String nip, String shopNip) {
	document.setBankInfo(nip, shopNip);

    }

    @Override
    public String getBankAccount() {
	return document.getBankAccount();
    }

    public Customer2[] findCustomersByNip(String nip) {
	try {
	    // Returns null, not an empty array, when the repository throws CustomerException.
	    return customerRepository.findByCode(nip);
	} catch (CustomerException e) {
	    e.printStackTrace();
	}
	return null;

    }

    @Override
    public void applyNip(PinpadRequest request) {
	// The NIP is the document's payer name text; when it is empty, nothing happens.
	if (getNip().length()>0 ) {
	    String nip = getNip();
	    Customer2 selectedCustomer = null;
	    Customer2[] customers = findCustomersByNip(nip);
	    // A single match is taken directly. Several matches go to request.selectCustomer, and the
	    // chosen id is matched back against the list. No match or no selection leaves the invoice
	    // unchanged.
	    if (customers!=null && customers.length==1) {
		selectedCustomer = customers[0];
	    } else if (customers!=null && customers.length>1){
		PinpadResult2 result = request.selectCustomer(CustomerIdType.NIP,customers,nip,false);
		if (result!=null) {
		    for (Customer2 c:customers) {
			try {
			    if (c.getId().compareTo(result.getCustomerId())==0) {
				selectedCustomer = c;
				break;
			    }
			} catch (DataException dataEx) {
			    dataEx.printStackTrace();
			}
		    }
		}
	    }
	    try {
		// The chosen customer becomes both the buyer and, through applyCustomerWithCheck, the tax
		// payer.
		if (selectedCustomer!=null) {
		    setCustomer(selectedCustomer);
		    applyCustomerWithCheck(selectedCustomer);
		}
	    } catch (EReceiptInvoiceException invoiceEx) {
		invoiceEx.printStackTrace();
	    }
	}
    }

    }
