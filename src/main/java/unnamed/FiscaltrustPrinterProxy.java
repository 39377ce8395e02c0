/*
 * Presents itself as a fiscal printer: it sends receipts and invoices to fiscalClient, reads the
 * JSON reply, and can also pass work to a wrapped delegate printer. Many interface methods are
 * plain pass-throughs that do nothing, or return a fixed fallback, when no delegate is set. The
 * document flows keep state. openReceipt or openDocument puts a fresh handle in
 * currentTransaction2 and builds a model. The line and payment methods accept only that same
 * handle, and the closing call sends the model, formats the returned signatures and clears the
 * handle. forwardEnabled decides whether document calls are mirrored to the delegate, and the
 * replay methods resend the last kept model to it.
 */
package unnamed;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;

public class FiscaltrustPrinterProxy extends AbstractPrinter implements FiscalPrinter3 {

	/**
	 * Wrapped printer; while null, the pass-through methods do nothing and the getters return
	 * their fixed fallbacks.
	 */
	FiscalPrinter3 delegate = null;
	/**
	 * When false, the document calls (openDocument, addItem, addExtendedItem, createReport, the
	 * non-invoice branch of closeReceipt, endNonFiscal and disconnect) are kept from the delegate
	 * even when one is set; the other pass-throughs ignore this flag.
	 */
	boolean forwardEnabled = false;
	/**
	 * Built by openDocument and kept after createReport, so replayTransaction can resend the last
	 * document.
	 */
	InvoiceModel invoiceModel = null;
	/**
	 * Built by openReceipt and filled by printLine and printPayment; it outlives the handle so
	 * replayInvoice can use it.
	 */
	ReceiptModel receiptModel = null;
	/**
	 * Rebuilt by each closeReceipt call for a document titled FAKTURA VAT.
	 */
	InvoiceRequest invoiceRequest = null;
	/**
	 * Static, so one value is shared by every instance and is replaced by each setSharedContext
	 * call.
	 */
	private static DataSource6 sharedContext = null;
	/**
	 * Used for every send in this class: receipts, invoices, the daily report and unsent receipts.
	 */
	FiscaltrustClient fiscalClient = null;

	/**
	 * Non-null only between an open call and its closing call; callers' handles are compared to it
	 * by identity, never by content.
	 */
	private Receipt15 currentTransaction2 = null;
	/** Handle returned by the delegate for the document opened in openDocument. */
	private Receipt15 delegateTransaction = null;
	
	/**
	 * Static and shared; printPayments resets it to empty before sending the daily report.
	 */
	public static String lastSummary = "";
	/**
	 * The value A4 selects wide wrapping of 110 characters in closeReceipt; any other value wraps
	 * at 43.
	 */
	private String paperFormat = "";
	/**
	 * Counts every getTotalizerReport call and is never reset, so it wraps negative after
	 * Integer.MAX_VALUE calls.
	 */
	private int callCounter = 0;
	
	/**
	 * The client comes from getInstance instead of a parameter, and delegate stays null until
	 * setDelegate is called.
	 */
	public FiscaltrustPrinterProxy(SectionParams params1, SectionParams params2, Logger2 logger, ISerialPort port, boolean forwardEnabled, String paperFormat) throws DataException2 {
		super(params1, params2, logger, port);
		this.forwardEnabled = forwardEnabled;
		this.paperFormat = paperFormat;
		fiscalClient = FiscaltrustClient.getInstance();
	}

	public boolean isForwardEnabled() {
		return forwardEnabled;
	}

	/**
	 * Static setter, so the context set here is returned by getSharedContext on every instance.
	 */
	public static void setSharedContext(DataSource6 context) {
		sharedContext = context;
	}

	public DataSource6 getSharedContext() {
		return sharedContext;
	}

	@Override
	public void printLines(FormatSpec spec, Barcode[] barcodes) throws ReceiptHandledException {
		if(delegate!=null) delegate.printLines(spec, barcodes);
	}

	@Override
	public void setEventSink(OperationMonitor monitor) {
		if(delegate!=null) delegate.setEventSink(monitor);
	}

	@Override
	public void addTransaction(TransactionRecord3 record, boolean state) throws FiscalException3 {
		if(delegate!=null) delegate.addTransaction(record, state);
	}

	@Override
	public void updateTransaction(TransactionRecord3 record, boolean state) throws FiscalException3 {
		if(delegate!=null) delegate.updateTransaction(record, state);
	}

	@Override
	public void printTransaction(TransactionRecord3 record, boolean state) throws FiscalException3 {
		if(delegate!=null) delegate.printTransaction(record, state);
	}

	@Override
	public void reprintTransaction(TransactionRecord3 record, boolean state) throws FiscalException3 {
		if(delegate!=null) delegate.reprintTransaction(record, state);
	}

	@Override
	public void cancelTransaction(TransactionRecord3 record, boolean state) throws FiscalException3 {
		if(delegate!=null) delegate.cancelTransaction(record, state);
	}

	@Override
	public void closeTransaction(TransactionRecord3 record, boolean state) throws FiscalException3 {
		if(delegate!=null) delegate.closeTransaction(record, state);
	}

	@Override
	public void printOrder(CardPaymentReport data, ReceiptType2 type) throws FiscalException3 {
		if(delegate!=null) delegate.printOrder(data, type);
	}

	@Override
	public void printLines(String[] content, String desc) throws FiscalException3 {
		if(delegate!=null) delegate.printLines(content, desc);
	}

	@Override
	public void printBarcodes(Barcode[] barcodes) throws FiscalException3 {
		if(delegate!=null) delegate.printBarcodes(barcodes);
	}

	@Override
	public int getStatus() {
		// Without a delegate, both this and getProtocolVersion report 1000.
		if(delegate!=null) return delegate.getStatus();
		else return 1000;
	}

	@Override
	public int getProtocolVersion() {
		if(delegate!=null) return delegate.getProtocolVersion();
		else return 1000;
	}

	@Override
	public void printText(boolean header, boolean footer, String data) throws FiscalException3 {
		if(delegate!=null) delegate.printText(header, footer, data);
	}

	@Override
	public void handleTelekod(TelekodPrintout slip, boolean state) throws ProcessException {
		if(delegate!=null) delegate.handleTelekod(slip, state);
	}

	@Override
	public void handlePrepaid(ExtendedTransactionInfo info, boolean state) throws ProcessException {
		if(delegate!=null) delegate.handlePrepaid(info, state);
	}

	@Override
	public void sendCommand(String[] content, String desc) throws ProcessException {
		if(delegate!=null) delegate.sendCommand(content, desc);
	}

	@Override
	public void initialize() throws ReceiptHandledException {
		if(delegate!=null) delegate.initialize();
	}

	@Override
	public void printSubTotal() throws ReceiptHandledException {
		if(delegate!=null) delegate.printSubTotal();
	}

	@Override
	public void printTotalCash() throws ReceiptHandledException {
		if(delegate!=null) delegate.printTotalCash();
	}

	@Override
	public boolean isReady() {
		if(delegate!=null) return delegate.isReady();
		else return false;
	}

	@Override
	public void openDrawer() throws ReceiptException3, DataException {
		if(delegate!=null) delegate.openDrawer();
	}

	@Override
	public void endNonFiscal() {
		// Needs forwardEnabled as well as a delegate, unlike most pass-throughs here.
		if(delegate!=null && forwardEnabled) delegate.endNonFiscal();
	}

	@Override
	public boolean isRecoveryMode() {
		if(delegate!=null) return delegate.isRecoveryMode();
		else return false;
	}

	@Override
	protected String applyVariables(String input) {
		return null;
	}

	@Override
	protected char getFontCode(TaxGroup group) {
		return 0;
	}

	@Override
	public Receipt15 openReceipt(Cashier cashier, String id, String type, Company company, String country, String category, CalendarDate date, InvoiceParty party1, InvoiceParty party2, String memo) {
		// A new handle replaces any open one, so a document left open by openDocument can no
		// longer be continued with its handle; the delegate is not told about this receipt.
		currentTransaction2 = new SimpleTransactionHandle(this);
		receiptModel = new ReceiptModel(this, currentTransaction2, cashier, id, type, company, country, category, date, party1, party2, memo);
		return currentTransaction2;
	}

	@Override
	public void printLine(Receipt15 transaction, String code, String name, TaxGroup taxGroup, INumber quantity, INumber price, Discount3 discount, String[] attributes, String footer) throws ReceiptHandledException {
		// Three checks in order: receiptModel exists, a handle is open, and the caller's handle is
		// both the open one and the model's header. Only then is the item recorded, and nothing
		// goes to the delegate.
		if(receiptModel!=null) {
			if(currentTransaction2!=null) {
				// Identity test: after openDocument the open handle is an
				// ExtendedTransactionHandle while receiptModel still holds the older
				// SimpleTransactionHandle, so a receipt line is rejected here.
				if(currentTransaction2==transaction && receiptModel.getHeader()==transaction) {
					receiptModel.addItem(code, name, taxGroup, quantity, price, discount, attributes, footer);
					
				}
				else {
					throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.Niezgodnosc_identyfikatorow_transakcji"), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
				}
			}
			else {
				throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.Transakcja_nie_zostala_zainicjowana"), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
			}
		}
		else {
			throw new ReceiptHandledException("FiscaltrustReceiptModel is not initialized!", new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
		}
	
	}

	@Override
	public void printPayment(Receipt15 transaction, INumber total, Discount3 discount, Payment4[] payments, ReceiptExtra[] extraLines)
	throws ReceiptHandledException {
		if(receiptModel!=null) {
			if(currentTransaction2!=null) {
				if(currentTransaction2==transaction && receiptModel.getHeader()==transaction) {
					// The model is filled before sending, so toReceipt sees the final total, tax,
					// payments and extras.
					receiptModel.setTotal(total);
					receiptModel.setTax(discount);
					receiptModel.setLines(payments);
					receiptModel.setParameters(extraLines);

					ArrayList<String> signatures = new ArrayList<>();
					String signatureData = "";

					RestResponse response;
					try {
						// A send or parse failure is only printed to the error stream; the handle
						// is still cleared below, so the receipt counts as finished either way.
						response = fiscalClient.sendPacket(receiptModel.toReceipt(), false);
						JsonObject jsonObject = new JsonObject(response.body);
						jsonObject.getString("ftReceiptIdentification");
						JsonArray jsonSignatures = jsonObject.getArray("ftSignatures");
						for (int i = 0; i < jsonSignatures.length(); i++) {
							signatures.add(jsonSignatures.getObject(i).getString("Caption"));
						}
					} catch (HttpException e) {
						e.printStackTrace();
					} catch (ServiceException | DataException2 | ConfigException2 e) {
						e.printStackTrace();
					}


					// With the handle cleared, further printLine or printPayment calls fail the
					// open-handle check, while receiptModel stays for replayInvoice.
					currentTransaction2 = null;
				}
				else {
					throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.Niezgodnosc_identyfikatorow_transakcji"), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
				}
			}
			else {
				throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.Transakcja_nie_zostala_zainicjowana"), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
			}
		}
		else {
			throw new ReceiptHandledException("FiscaltrustReceiptModel is not initialized!", new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
		}
	}

	@Override
	public PrintResult closeReceipt(InvoicePrintData invoice, Payment4[] payments, boolean flag) throws ReceiptHandledException {
		// Documents not titled FAKTURA VAT (compared ignoring case) are never sent; the delegate
		// gets them only when forwarding is on, its result is dropped, and an empty result is
		// returned. invoice and its title must be non-null.
		if(!invoice.getTitle().equalsIgnoreCase("FAKTURA VAT")) {
			if(delegate!=null && forwardEnabled) delegate.closeReceipt(invoice, payments, flag);
			return PrinterFactory3.createEmptyResult();
		}
		// A FAKTURA VAT with flag set sends nothing, keeps the open handle and returns null, so
		// callers must handle a null result.
		if(flag) {
			return null;
		}
		else {
			// currentTransaction2 is not checked here; it is only cleared after the send.
			invoiceRequest  = new InvoiceRequest(this, invoice, payments, flag);
			ArrayList<String> signatures = new ArrayList<>();
			// Starts with a fixed header line; the loop below appends each printable signature,
			// and the result becomes the PrintResult title.
			String signatureData = "FISKALTRUST\n";
			// Only identification is given a value here; if the send fails it stays empty and
			// becomes the result id.
			String returnedSignatureCaption, jsonSignatureData, identification = "";
			RestResponse response = null;

			try {
				response = fiscalClient.sendPacket(invoiceRequest.convert(), false);
				JsonObject jsonObject = new JsonObject(response.body);
				identification = jsonObject.getString("ftReceiptIdentification");
				JsonArray jsonSignatures = jsonObject.getArray("ftSignatures");
				// Receipt width in characters; A4 uses paperWidth*2+24, which is 43*2+24 = 110 per
				// line.
				int paperWidth = 43;
				Long signatureFormat;
				Long signatureType;


				for (int i = 0; i < jsonSignatures.length(); i++) {
					signatureFormat = jsonSignatures.getObject(i).getLong("ftSignatureFormat");

					// Format 13 entries are left out of the printed text but still appear in the
					// rows built by the second loop.
					if (signatureFormat != 13) {
						signatureType = jsonSignatures.getObject(i).getLong("ftSignatureType");
						// An entry with this exact type and format 3 adds only its caption and a
						// blank line; its Data is not printed.
						if (signatureType == 4919338167972134913L && signatureFormat == 3) {
							signatureData = signatureData + jsonSignatures.getObject(i).getString("Caption") + "\n \n";
						} else {
							jsonSignatureData = "";
							returnedSignatureCaption = jsonSignatures.getObject(i).getString("Caption");
							jsonSignatureData = jsonSignatures.getObject(i).getString("Data");

							// warunek by nie sumowac qr code z reszta tekstu
							boolean qrCondition = returnedSignatureCaption.contains("qr-code-version");
							if(!qrCondition){
								if(paperFormat.equals("A4")){
									// Example for A4: a caption of 20 and data of 80 give 100 ≤
									// 110, so both go on one line followed by five spaces instead
									// of a newline; longer entries get the caption on its own
									// line.
									if(jsonSignatureData.length()+returnedSignatureCaption.length()<=paperWidth*2+24){
										signatureData = signatureData + returnedSignatureCaption + ":" + jsonSignatureData + "     ";
									} else {
										signatureData = signatureData + "\n" + returnedSignatureCaption + ":" + "\n";
										// Example: 250 characters of data give lines = 2 full
										// chunks (0-109 and 110-219), and since 250 % 110 = 30,
										// the check below adds a last line of 30.
										int lines = jsonSignatureData.length() / (paperWidth*2+24);
										for (int ii = 0; ii < lines; ii++) {
											signatureData = signatureData + jsonSignatureData.substring( ii * (paperWidth*2+24), ii * (paperWidth*2+24) + (paperWidth*2+24)) + "\n";
										}
										if (jsonSignatureData.length() % (paperWidth*2+24) != 0) {
											signatureData = signatureData + jsonSignatureData.substring(lines * (paperWidth*2+24)) + "\n";
										}
									}
								} else {
									// The +2 counts the ": " separator; a caption of 10 and data
									// of 30 give 42 ≤ 43, which fits on one line.
									if (jsonSignatureData.length() + returnedSignatureCaption.length() + 2 <= paperWidth) {
										signatureData = signatureData + returnedSignatureCaption + ": " + jsonSignatureData + "\n";
									} else {
										signatureData = signatureData + returnedSignatureCaption + ":" + "\n";
										// Example: 100 characters of data give 2 full lines of 43,
										// and 100 % 43 = 14 leaves a final line of 14.
										int lines = jsonSignatureData.length() / paperWidth;
										for (int ii = 0; ii < lines; ii++) {
											signatureData = signatureData + jsonSignatureData.substring(ii * paperWidth, ii * paperWidth + paperWidth) + "\n";
										}
										if (jsonSignatureData.length() % paperWidth != 0) {
											signatureData = signatureData + jsonSignatureData.substring(lines * paperWidth) + "\n";
										}
									}
								}
							}

						}
					}
				}

				// This second pass covers every signature, including format 13 and QR entries, and
				// builds raw type;format;caption;data rows for the result.
				for (int i = 0; i < jsonSignatures.length(); i++) {
					signatureFormat = jsonSignatures.getObject(i).getLong("ftSignatureFormat");
					signatures.add(jsonSignatures.getObject(i).getLong("ftSignatureType") + ";" + signatureFormat + ";" + jsonSignatures.getObject(i).getString("Caption") + ";" + jsonSignatures.getObject(i).getString("Data"));
				}

			} catch (ServiceException | HttpException | DataException2 | ConfigException2 | DataException e) {
				// A failure part-way keeps whatever text and rows were built so far, and a result
				// is still returned.
				e.printStackTrace();
			}

			// Clears whatever document was open, even though this method never checked the handle.
			currentTransaction2 = null;

			// The id, the formatted text and the raw rows are all set on the result, which may
			// hold partial data after a failure.
			PrintResult pr = PrinterFactory3.createResult(identification);
			pr.setTitle(signatureData);
			pr.setRows(signatures);
			return pr;
		}
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public void printItemInfo(Company company, TextLine[] lines) throws ReceiptHandledException {
		if(delegate!=null) delegate.printItemInfo(company, lines);
	}

	@Override
	public void process(PromotionEntry promotion, String text) throws CouponException {
		if(delegate!=null) delegate.process(promotion, text);
	}

	@Override
	public boolean supportsKitchenOrders() {
		if(delegate!=null) return delegate.supportsKitchenOrders();
		else return false;
	}

	@Override
	public void handle(Document2 document) throws ValidationException {
		if(delegate!=null) delegate.handle(document);
	}

	@Override
	public void handleEntry(TransactionContext context, String text, String description, boolean option, boolean extraOption) throws ConnectionException {
		if(delegate!=null) delegate.handleEntry(context, text, description, option, extraOption);
	}

	@Override
	public void handleRecord(int number, String text, String description) throws PrintException {
		if(delegate!=null) delegate.handleRecord(number, text, description);
	}

	@Override
	public void print(ReceiptData5 receiptData) throws PaymentException5 {
		if(delegate!=null) delegate.print(receiptData);
	}

	@Override
	public int getLineCount() {
		// Without a delegate, the line count, getPrinterStatus and getLineWidth all fall back to
		// 99999.
		if(delegate!=null) return delegate.getLineCount();
		else return 99999;
	}

	@Override
	public void reset() {
		if(delegate!=null) delegate.reset();
	}


	@Override
	public Receipt15 openDocument(Cashier cashier, String id, String type, boolean state, AirTicket ticket, String memo) throws ReceiptHandledException {
		// A new handle replaces any open one and invoiceModel is rebuilt around it; an unfinished
		// receipt can no longer be continued.
		currentTransaction2 = new ExtendedTransactionHandle(this);
		invoiceModel = new InvoiceModel(this, currentTransaction2, cashier, id, type, state, ticket, memo);
		// The delegate never sees the handle returned here, so its own handle is kept for addItem,
		// addExtendedItem and createReport. When forwarding is off, delegateTransaction keeps its
		// earlier value.
		if(delegate!=null && forwardEnabled) delegateTransaction = delegate.openDocument(cashier, id, type, state, ticket, memo);
		return currentTransaction2;
	}

	@Override
	public PrintResult createReport(Receipt15 transaction, INumber total, Discount3 discount, Payment4[] payments, ReceiptExtra[] extraLines) throws ReceiptHandledException {
		// The same three checks as printLine, made against invoiceModel and the handle from
		// openDocument.
		if(invoiceModel!=null) {		
			if(currentTransaction2!=null) {
				if(currentTransaction2==transaction && currentTransaction2==invoiceModel.getHeader()) {
					
					// These extras are replaced again below by a longer array that also holds the
					// signature lines.
					invoiceModel.setTotal(total);
					invoiceModel.setTax(discount);
					invoiceModel.setLines(payments);
					invoiceModel.setParameters(extraLines);

					ArrayList<String> signatures = new ArrayList<>();
					ArrayList<String> signaturesCaptions = new ArrayList<>();
					String signatureData = "";
					String receiptIdentification = "";

					RestResponse response;
					try {
						response = fiscalClient.sendPacket(invoiceModel.toReceipt(), false);
						JsonObject jsonObject = new JsonObject(response.body);
						// If the send fails this stays empty, which selects UNSENT_CORRECT below.
						receiptIdentification = jsonObject.getString("ftReceiptIdentification");
						JsonArray jsonSignatures = jsonObject.getArray("ftSignatures");

						Long signatureFormat;
						Long signatureType;

						// Turns signatures into printable lines: the type/format 3 match gives its
						// caption and a blank line; each other entry that is neither format 13 nor
						// QR gives three lines, caption, data and a dashed separator.
						for (int i = 0; i < jsonSignatures.length(); i++) {
							signatureFormat = jsonSignatures.getObject(i).getLong("ftSignatureFormat");

							if (signatureFormat != 13) {
								signatureType = jsonSignatures.getObject(i).getLong("ftSignatureType");
								if (signatureType == 4919338167972134913L && signatureFormat == 3) {
									signatures.add(jsonSignatures.getObject(i).getString("Caption"));
									signatures.add("");
								} else {
									String returnedSignatureCaption = jsonSignatures.getObject(i).getString("Caption");
									String jsonSignatureData = jsonSignatures.getObject(i).getString("Data");

									boolean qrCondition = returnedSignatureCaption.contains("qr-code-version");
									if (!qrCondition) {
										signatures.add(returnedSignatureCaption);
										signatures.add(jsonSignatureData);
										signatures.add("--------------------------------------------------------------------------");
									}
								}
							}
						}

						// These raw type;format;caption;data rows cover every signature and become
						// the rows of the returned result.
						for (int i = 0; i < jsonSignatures.length(); i++) {
							signatureFormat = jsonSignatures.getObject(i).getLong("ftSignatureFormat");
							signaturesCaptions.add(jsonSignatures.getObject(i).getLong("ftSignatureType") + ";" + signatureFormat + ";" + jsonSignatures.getObject(i).getString("Caption") + ";" + jsonSignatures.getObject(i).getString("Data"));
						}
					} catch (HttpException e) {
						e.printStackTrace();
					} catch (ServiceException | DataException2 | ConfigException2 e) {
						e.printStackTrace();
					}

					// Cleared before the extras are built, so the document counts as closed even
					// if a later step throws.
					currentTransaction2 = null;


					ReceiptExtra[] allExtras = null;
					String signatureID;
					// An empty identification, as left by a failed send, is reported as the id
					// UNSENT_CORRECT.
					if(receiptIdentification.length()==0) {
						signatureID = "UNSENT_CORRECT";
					}
					else {
						signatureID = receiptIdentification;
					}
					// Example: 2 caller extras and 5 signature lines give 7 entries; indexes 0-1
					// are copied and 2-6 wrap signatures.get(0) to get(4) as SignatureItem.
					// extraLines must be non-null.
					allExtras = new ReceiptExtra[extraLines.length+signatures.size()];
					for(int i=0; i<allExtras.length; i++) {
						if(i<extraLines.length) {
							allExtras[i] = extraLines[i];
						}
						else {
							allExtras[i] = new SignatureItem(this, ReceiptFieldType.SIGNATURE_FISKALTRUST, signatures.get(i-extraLines.length));
						}
					}
					// invoiceModel keeps the longer array, so replayTransaction resends the
					// signature lines too.
					invoiceModel.setParameters(allExtras);
					
					// The delegate gets its own handle from openDocument, not the caller's, plus
					// the extras with signatures; its result is not used.
					if(delegate!=null && forwardEnabled) delegate.createReport(delegateTransaction, total, discount, payments, allExtras);

					PrintResult pr = PrinterFactory3.createResult(signatureID);
					pr.setRows(signaturesCaptions);
					return pr;
				}
				else {
					throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.Niezgodnosc_identyfikatorow_transakcji"), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
				}
			}
			else {
				throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.Transakcja_nie_zostala_zainicjowana"), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
			}
		}
		else {
			throw new ReceiptHandledException("FiscaltrustReceiptModel is not initialized!", new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
		}
	}

	@Override
	public void addItem(Receipt15 transaction, String code, String name, TaxGroup taxGroup, INumber quantity, INumber price,
			Discount3 discount, String[] attributes, String footer, boolean isReturn) throws ReceiptHandledException {
		if(invoiceModel!=null) {
			if(currentTransaction2!=null) {
				// After the same checks as createReport, this only forwards with
				// delegateTransaction; unlike addExtendedItem, nothing is stored in invoiceModel,
				// so replayTransaction does not resend these items.
				if(currentTransaction2==transaction && currentTransaction2==invoiceModel.getHeader()) {
					if(delegate!=null && forwardEnabled) delegate.addItem(delegateTransaction, code, name, taxGroup, quantity, price, discount, attributes, footer, isReturn);			
				}
				else {
					throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.Niezgodnosc_identyfikatorow_transakcji"), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));					
				}
			}
			else {
				throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.Transakcja_nie_zostala_zainicjowana"), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
			}
		}
		else {
			throw new ReceiptHandledException("FiscaltrustReceiptModel is not initialized!", new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
		}
	}


	public void addExtendedItem(Receipt15 transaction, String code, String name, TaxGroup taxGroup, INumber quantity, 
			INumber price, Discount3 discount, String[] attributes, String footer, boolean isReturn,
			INumber firstExtraValue, INumber secondExtraValue, String extraText, INumber thirdExtraValue, INumber fourthExtraValue) throws ReceiptHandledException {
		if(invoiceModel!=null) {
			if(currentTransaction2!=null) {
				if(currentTransaction2==transaction && currentTransaction2==invoiceModel.getHeader()) {
					// The item is stored in invoiceModel with its four extra numbers and text, but
					// the delegate gets the plain addItem call without them.
					invoiceModel.addItem(code, name, taxGroup, quantity, price, discount, attributes, footer, isReturn, firstExtraValue, secondExtraValue, extraText, thirdExtraValue, fourthExtraValue);
					if(delegate!=null && forwardEnabled) delegate.addItem(delegateTransaction, code, name, taxGroup, quantity, price, discount, attributes, footer, isReturn);			
				}
				else {
					throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.Niezgodnosc_identyfikatorow_transakcji"), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));					
				}
			}
			else {
				throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TSpoofFiscalPrinter.Transakcja_nie_zostala_zainicjowana"), new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
			}
		}
		else {
			throw new ReceiptHandledException("FiscaltrustReceiptModel is not initialized!", new ErrorContext(this, ErrorCode3.OPERATION_NOT_POSSIBLE, 0, ""));
		}
	}

	@Override
	public boolean isSupported(String command, TaxGroup taxGroup) throws ReceiptHandledException {
		// Without a delegate, every command is reported as supported.
		if(delegate!=null) return delegate.isSupported(command, taxGroup);
		else return true;
	}

	@Override
	public void addPayments(Receipt15 transaction, LineDiscount[] lineDiscount, boolean flag, boolean extraFlag) throws ReceiptHandledException {
		// This and the three methods below pass the caller's handle straight to the delegate, with
		// no open-handle checks and no regard to forwardEnabled.
		if(delegate!=null) delegate.addPayments(transaction, lineDiscount, flag, extraFlag);
	}

	@Override
	public void addDiscount(Receipt15 transaction, String name, INumber amount, INumber value, Discount3 discount) throws ReceiptHandledException {
		if(delegate!=null) delegate.addDiscount(transaction, name, amount, value, discount);
	}

	@Override
	public void addLine(Receipt15 transaction, String code, String name, TaxGroup taxGroup, INumber quantity, INumber price, Discount3 discount) throws ReceiptHandledException {
		if(delegate!=null) delegate.addLine(transaction, code, name, taxGroup, quantity, price, discount);
	}

	@Override
	public void addFee(Receipt15 transaction, String name, INumber amount, INumber value) throws ReceiptHandledException {
		if(delegate!=null) delegate.addFee(transaction, name, amount, value);
	}

	@Override
	public boolean isPrinterReady() {
		// True only between an open call and the closing call that clears the handle.
		if(currentTransaction2!=null) {
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public void printPayments(Totalizer[] totalizers, Cashier cashier, String type) throws ReceiptHandledException {

		DailyReport dailyReport;
		try {
			// If building the report fails, it is rethrown, so nothing is sent and the delegate is
			// not called.
			dailyReport = new DailyReport();
		} catch (DataException2 | ConfigException2 e) {
			throw new ReceiptHandledException(e.getMessage(), e);
		}
		dailyReport.setTerminalId(type);
		String operatorData = "";
		if (cashier != null) {
			// The operator text is subtitle and footer joined by a space; it is empty when cashier
			// is null.
			operatorData = cashier.getSubtitle() + " " + cashier.getFooter();
		}
		dailyReport.setUser(operatorData);
		// Formatted from LocalDateTime, so the text has no zone offset.
		dailyReport.setReceiptMoment(LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME));
		// This report is sent with no amount, an empty reference and a fixed type code.
		dailyReport.setReceiptAmount(null);
		dailyReport.setReceiptCase(4919338172267102213L);
		dailyReport.setReceiptReference("");

		lastSummary = "";

		try {
			// Send failures are only printed, and the delegate still runs its own report
			// afterwards.
			fiscalClient.sendPacket(dailyReport, false);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		}

		if(delegate!=null) delegate.printPayments(totalizers, cashier, type);
	}

	@Override
	public void exportReport(CalendarDate calendarDate1, CalendarDate calendarDate2, PeriodicReportOptions periodicReportOptions) throws ReceiptHandledException {
		if(delegate!=null) delegate.exportReport(calendarDate1, calendarDate2, periodicReportOptions);
	}

	@Override
	public PrinterStatusInfo getTotalizerReport(int totalizers){
		// The counter grows on every call; example: calls with 1, 2 and 3 raise it to 1, 2 and 3,
		// and only the first and third results carry it.
		callCounter++;
		// ustawiony najnizszy bit: wynik z numerem kolejnego wywolania
		if((totalizers & 1)==1) {
			return new PrintLineImpl(this, callCounter, 0);
		} else {
			return new PrintLineImpl(this);
		}
	}

	@Override
	public void setConfig(ShiftReport shiftReport) throws ReceiptHandledException {
		try {
			// The report's lines are replaced by the client's answer; getCashier() must be
			// non-null. On a send failure the lines stay as they were, and the delegate still gets
			// the report.
			shiftReport.setLines(fiscalClient.sendUnsentReceipt(shiftReport.getDescription(), shiftReport.getCashier().getSubtitle() + " " + shiftReport.getCashier().getFooter(), shiftReport.getCustomValue()));
		} catch (ServiceException | HttpException e) {
			e.printStackTrace();
		}

		if(delegate!=null) delegate.setConfig(shiftReport);
	}

	@Override
	public void removeConfig(ShiftReport shiftReport) throws ReceiptHandledException {
		if(delegate!=null) delegate.removeConfig(shiftReport);
	}

	@Override
	public void beginDocument(Cashier cashier, String text) throws ReceiptHandledException {
		if(delegate!=null) delegate.beginDocument(cashier, text);
	}

	@Override
	public void endDocument(Cashier cashier, String text) throws ReceiptHandledException {
		if(delegate!=null) delegate.endDocument(cashier, text);
	}

	@Override
	public CalendarDate getPrinterClock() throws ReceiptHandledException {
		if(delegate!=null) {
			return delegate.getPrinterClock();
		}
		// Without a delegate, the current local time is returned.
		return DateFactory.now();
	}

	@Override
	public void setPrinterClock(CalendarDate clock) throws ReceiptHandledException {
		if(delegate!=null) delegate.setPrinterClock(clock);
	}

	@Override
	public void flush() throws ReceiptHandledException {
		if(delegate!=null) delegate.flush();
	}

	@Override
	public void setTimeout(int count) throws ReceiptHandledException {
		if(delegate!=null) delegate.setTimeout(count);
	}

	@Override
	public void setFlag(String text, boolean enabled) throws ReceiptHandledException, ReceiptException3, DataException {
		if(delegate!=null) delegate.setFlag(text, enabled);
	}

	@Override
	public void printSimplePayment(Cashier cashier, String title, INumber amount, String description, String note) throws ReceiptHandledException {
		if(delegate!=null) delegate.printSimplePayment(cashier, title, amount, description, note);
	}

	@Override
	public void printInvoicePayments(Cashier cashier, String title, String description, String note, CashMovement[] cashMovement) throws ReceiptHandledException {
		if(delegate!=null) delegate.printInvoicePayments(cashier, title, description, note, cashMovement);
	}

	@Override
	public void printSimpleChange(Cashier cashier, String title, INumber amount, String description, String note) throws ReceiptHandledException {
		if(delegate!=null) delegate.printSimpleChange(cashier, title, amount, description, note);
	}

	@Override
	public void printReceiptPayments(Cashier cashier, String title, String description, String note, CashMovement[] cashMovement) throws ReceiptHandledException {
		if(delegate!=null) delegate.printReceiptPayments(cashier, title, description, note, cashMovement);
	}

	@Override
	public DiscountMode3 getDiscountType() {
		// Fixed, and never taken from the delegate.
		return DiscountMode3.DISCOUNT_IN_VALUE_1;
	}

	@Override
	public void cancel() throws ReceiptHandledException {
		if(delegate!=null) delegate.cancel();
	}

	@Override
	public void stop() throws ReceiptHandledException {
		if(delegate!=null) delegate.stop();
	}

	@Override
	public boolean isPrinting() {
		if(delegate!=null) return delegate.isPrinting();
		else return false;
	}

	@Override
	public boolean isBusy() {
		if(delegate!=null) return delegate.isBusy();
		else return false;
	}

	@Override
	public boolean isFiscalOnly() {
		// Without a delegate, the proxy reports itself as fiscal-only.
		if(delegate!=null) return delegate.isFiscalOnly();
		else return true;
	}

	@Override
	public boolean isCoverOpen() {
		if(delegate!=null) return delegate.isCoverOpen();
		else return false;
	}

	@Override
	public boolean isError() {
		if(delegate!=null) return delegate.isError();
		else return false;
	}

	@Override
	public boolean isOffline() {
		if(delegate!=null) return delegate.isOffline();
		else return false;
	}

	@Override
	public boolean isLocked() {
		if(delegate!=null) return delegate.isLocked();
		else return false;
	}

	@Override
	public void disconnect() {
		// Needs forwardEnabled as well as a delegate, like endNonFiscal.
		if(delegate!=null && forwardEnabled) delegate.disconnect();
	}

	@Override
	public void setListener(PrinterMode printerMode) {
		if(delegate!=null) delegate.setListener(printerMode);
	}

	@Override
	public void printBill(BillData billData) throws ReceiptHandledException, DataException, ReceiptException3 {
		if(delegate!=null) delegate.printBill(billData);
	}

	@Override
	public DeviceDescriptor getPrinterInfo() {
		// Always this fixed descriptor, even when a delegate is set.
		return new BasicDeviceDescriptor("FiscaltrustPrinter", "1.0");
	}

	@Override
	public void printDocumentText(String[] content, String desc) throws ReceiptHandledException {
		if(delegate!=null) delegate.printDocumentText(content, desc);
	}

	@Override
	public int getPrinterStatus() {
		if(delegate!=null) return delegate.getPrinterStatus();
		else return 99999;
	}

	@Override
	public int getLineWidth() {
		if(delegate!=null) return delegate.getLineWidth();
		else return 99999;
	}

	public void setDelegate(FiscalPrinter3 delegate) {
		// Set it before openDocument if forwarding is wanted: delegateTransaction is only taken
		// when openDocument sees a delegate.
		this.delegate = delegate;
	}
	
	public int replayTransaction() {
		// Resends the last invoiceModel as a new delegate document: open, each stored item, then
		// createReport with the stored totals and extras. Returns 1 on success, 0 without a model
		// or delegate, and -1 on ReceiptHandledException. forwardEnabled is not consulted.
		if(invoiceModel!=null && delegate!=null) {
			try {
				Receipt15 transaction = delegate.openDocument(invoiceModel.getCashBox(), invoiceModel.getTerminalId(), invoiceModel.getReceiptReference(), invoiceModel.isTaxFree(), invoiceModel.receiptCase, invoiceModel.getArea());
				// Elements are read as ReceiptLine; only ReceiptHandledException is caught, so any
				// other failure reaches the caller.
				for(ReceiptLine line : (ArrayList<ReceiptLine>) invoiceModel.getItems()) {
					delegate.addItem(transaction, line.getCode(), line.getName(), line.getTaxGroup(), line.getQuantity(), line.getUnitPrice(), line.getDiscount(), line.getAttributes(), line.getFooter(), line.isReturn());					
				}
				delegate.createReport(transaction, invoiceModel.getTotal(), invoiceModel.getTax(), invoiceModel.getLines(), invoiceModel.getParameters());
				return 1;
			} catch (ReceiptHandledException e) {
				return -1;
			}
		}
		else {
			return 0;
		}
	}

	/**
	 * Prints the last invoice (openReceipt, printLine, printPayment, kept in receiptModel) again on
	 * the delegate, as replayTransaction does with the last receipt: 1 printed, 0 nothing kept or no
	 * delegate, -1 on a print error.
	 */
	public int replayInvoice() {
		if(receiptModel!=null && delegate!=null) {
			try {
				// The delegate opens a fresh receipt, and receiptModel fields fill its arguments
				// by position; this runs whatever the value of forwardEnabled.
				Receipt15 transaction = delegate.openReceipt(receiptModel.cashBox, receiptModel.terminalId, receiptModel.receiptReference, receiptModel.receiptCase, receiptModel.previousReference, receiptModel.area, receiptModel.customer, receiptModel.signature, receiptModel.cashier, receiptModel.customerId);
				for(ChargeItem item : (ArrayList<ChargeItem>) receiptModel.items) {
					// Each item's tags and unit fill the attributes and footer arguments.
					delegate.printLine(transaction, item.getName(), item.getCode(), item.getTaxRate(), item.getQuantity(), item.getUnitPrice(), item.getDiscount(), item.tags, item.getUnit());
				}
				delegate.printPayment(transaction, receiptModel.total, receiptModel.tax, receiptModel.lines, receiptModel.parameters);
				return 1;
			} catch (ReceiptHandledException e) {
				return -1;
			}
		}
		else {
			return 0;
		}
	}
	
}
