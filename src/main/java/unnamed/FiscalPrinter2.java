package unnamed;

/**
 * A fiscal printer as the sale and payment code sees it: prints free text, the steps of a
 * transaction (add, update, print, reprint, cancel, close), orders, lines and barcodes, and tells
 * its line size and whether it is ready.
 */
public interface FiscalPrinter2
{
	public void printText( boolean isFiscalProductPrinting,
			boolean isFiscalNonProductPrinting,
			String text )
		throws FiscalException3;

	public void addTransaction( TransactionRecord3 transRec, boolean reenterMode )
		throws FiscalException3;

	public void updateTransaction( TransactionRecord3 transRec, boolean reenterMode )
		throws FiscalException3;

	public void printTransaction( TransactionRecord3 transRec, boolean reenterMode )
		throws FiscalException3;

	public void reprintTransaction( TransactionRecord3 transRec, boolean reenterMode )
		throws FiscalException3;

	public void cancelTransaction( TransactionRecord3 transRec, boolean reenterMode )
		throws FiscalException3;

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
