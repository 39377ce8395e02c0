package unnamed;

/**
 * Printer of the card payment slips and of the card terminal's reports: one slip for each kind
 * of card transaction outcome, the day report, free text and barcode lines, a message shown on
 * the printer's display, and the end of the printed document.
 */
public interface ExtendedFiscalPrinter
{
	/**
	 * Ends the document being printed; returns the number of documents printed.
	 */
	public int finishDocument(boolean handleSymbols, ProgressLogger progressLogger) throws FiscalException3;

	public void showMessage(boolean usesCustomerTray, boolean containsCardSymbol, String message) throws FiscalException3;

	public boolean isAvailable();

	public void printPinSlip(TransactionRecord3 transactionRecord, boolean isCopy) throws FiscalException3;

	public void printSignatureSlip(TransactionRecord3 transactionRecord, boolean isCopy) throws FiscalException3;

	public void printNonApprovalSlip(TransactionRecord3 transactionRecord, boolean isCopy) throws FiscalException3;

	public void printCancelSlip(TransactionRecord3 transactionRecord, boolean isCopy) throws FiscalException3;

	public void printDeclineSlip(TransactionRecord3 transactionRecord, boolean isCopy) throws FiscalException3;

	public void printErrorSlip(TransactionRecord3 transactionRecord, boolean isCopy) throws FiscalException3;

	public void printReceipt(CardPaymentReport receiptData, ReceiptType2 receiptType) throws FiscalException3;

	public void printText(String[] lines, String text) throws FiscalException3;

	public void printBarcodes(Barcode[] barcodes) throws FiscalException3;

	public int getLineWidth();

	public int getLineCount();
}
