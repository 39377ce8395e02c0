/*
 * Printer implementation that accepts every call and does nothing, reports itself not ready and
 * reports a page of zero width and zero lines.
 */
package unnamed;

class NullCallback implements ExtendedFiscalPrinter
{
    @Override
    public int finishDocument(boolean handleSymbols, ProgressLogger progressLogger)
    {
        // The only side effect: a given progress logger is ended, and null is allowed. Always
        // returns 0.
        if (progressLogger != null)
        {
            progressLogger.end();
        }
        return 0;
    }

    @Override
    public void printText(boolean usesCustomerTray, boolean containsCardSymbol, String message)
    {
    }

    @Override
    public boolean isReady()
    {
        // Always false, so callers that check readiness see a printer that is not ready.
        return false;
    }

    @Override
    public void addTransaction(TransactionRecord3 transactionRecord, boolean isCopy)
    {
    }
    @Override
    public void updateTransaction(TransactionRecord3 transactionRecord, boolean isCopy)
    {
    }
    @Override
    public void printTransaction(TransactionRecord3 transactionRecord, boolean isCopy)
    {
    }
    @Override
    public void reprintTransaction(TransactionRecord3 transactionRecord, boolean isCopy)
    {
    }
    @Override
    public void cancelTransaction(TransactionRecord3 transactionRecord, boolean isCopy)
    {
    }
    @Override
    public void closeTransaction(TransactionRecord3 transactionRecord, boolean isCopy)
    {
    }
    @Override
    public void printOrder(CardPaymentReport receiptData, ReceiptType2 receiptType)
    {
    }
    @Override
    public void printLines(String[] lines, String text)
    {
    }

    @Override
    public void printBarcodes(Barcode[] barcodes)
    {
    }

    @Override
    public int getLineWidth()
    {
        // Both page dimensions are reported as zero.
        return 0;
    }

    @Override
    public int getLineCount()
    {
        return 0;
    }
}
