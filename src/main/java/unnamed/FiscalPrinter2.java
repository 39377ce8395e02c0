package unnamed;

/**
 * A fiscal printer as the sale and payment code sees it: prints free text, the card slip of each
 * transaction outcome (add, update, print, reprint, cancel, close), orders, lines and barcodes, and
 * tells its line size and whether it is ready. ExtendedFiscalPrinter adds printing the slips it
 * has collected.
 */
public interface FiscalPrinter2
{
	public void printText( boolean isFiscalProductPrinting,
			boolean isFiscalNonProductPrinting,
			String text )
		throws FiscalException3;

	/** Card slip of an approved transaction confirmed with PIN (RTAP). reenterMode: the slip is a copy. */
	public void addTransaction( TransactionRecord3 transRec, boolean reenterMode )
		throws FiscalException3;

	/** Card slip of an approved transaction confirmed with the signature (RTAS). reenterMode: the slip is a copy. */
	public void updateTransaction( TransactionRecord3 transRec, boolean reenterMode )
		throws FiscalException3;

	/** Card slip of a transaction that was not approved (RTAN). reenterMode: the slip is a copy. */
	public void printTransaction( TransactionRecord3 transRec, boolean reenterMode )
		throws FiscalException3;

	/** Card slip of a cancelled transaction (RTC). reenterMode: the slip is a copy. */
	public void reprintTransaction( TransactionRecord3 transRec, boolean reenterMode )
		throws FiscalException3;

	/** Card slip of a declined transaction (RTD). reenterMode: the slip is a copy. */
	public void cancelTransaction( TransactionRecord3 transRec, boolean reenterMode )
		throws FiscalException3;

	/** Card slip of a transaction that ended with an error or was voided (RTE). reenterMode: the slip is a copy. */
	public void closeTransaction( TransactionRecord3 transRec, boolean reenterMode )
		throws FiscalException3;

	public void printOrder( CardPaymentReport order, ReceiptType2 orderType )
		throws FiscalException3;

	public void printLines( String[] text, String printer )
		throws FiscalException3;

	public void printBarcodes( Barcode[] items )
		throws FiscalException3;

	public int getLineWidth();

	public int getLineCount();

	public boolean isReady()
		throws ReceiptHandledException;
}
