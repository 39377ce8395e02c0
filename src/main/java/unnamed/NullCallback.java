package unnamed;

/**
 * Printer that does nothing. It reports itself unavailable with a 0x0 page, so callers can use it
 * where no device is configured.
 */
class NullCallback implements ExtendedFiscalPrinter
{
    @Override
    public int finishDocument(boolean handleSymbols, ProgressLogger progressLogger)
    {
        // The progress logger is still ended when one is given, so progress tracking closes even
        // though nothing is printed.
        if (progressLogger != null)
        {
            progressLogger.end();
        }
        // Always 0, since no document is printed.
        return 0;
    }

    @Override
    public void showMessage(boolean usesCustomerTray, boolean containsCardSymbol, String message)
    {
    }

    @Override
    public boolean isAvailable()
    {
        return false;
    }

    @Override
    public void printPinSlip(TransactionRecord3 transactionRecord, boolean isCopy)
    {
    }
    @Override
    public void printSignatureSlip(TransactionRecord3 transactionRecord, boolean isCopy)
    {
    }
    @Override
    public void printNonApprovalSlip(TransactionRecord3 transactionRecord, boolean isCopy)
    {
    }
    @Override
    public void printCancelSlip(TransactionRecord3 transactionRecord, boolean isCopy)
    {
    }
    @Override
    public void printDeclineSlip(TransactionRecord3 transactionRecord, boolean isCopy)
    {
    }
    @Override
    public void printErrorSlip(TransactionRecord3 transactionRecord, boolean isCopy)
    {
    }
    @Override
    public void printReceipt(CardPaymentReport receiptData, ReceiptType2 receiptType)
    {
    }
    @Override
    public void printText(String[] lines, String text)
    {
    }

    @Override
    public void printBarcodes(Barcode[] barcodes)
    {
    }

    @Override
    public int getLineWidth()
    {
        return 0;
    }

    @Override
    public int getLineCount()
    {
        return 0;
    }
}
