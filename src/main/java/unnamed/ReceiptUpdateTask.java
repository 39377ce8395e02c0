/*
 * Runs on its own thread after LoyaltyCalculator.setLocked freezes a numbered document. It turns
 * the document number into two integers and passes them, with the receipt data, to the
 * calculator's engine. Only DataException is caught; any other exception ends the thread.
 */
package unnamed;

/**
 * Zadanie przekazujące identyfikatory dokumentu do silnika RAD3.
 */
class ReceiptUpdateTask
implements Runnable {
    final SaleDocument document;
    final LoyaltyCalculator calculator;

    /**
     * Inicjuje obiekt.
     */
    ReceiptUpdateTask(final LoyaltyCalculator calculator, final SaleDocument document) {
        this.calculator = calculator;
        this.document = document;
    }

    /**
     * Przekazuje identyfikatory dokumentu do silnika RAD3.
     */
    @Override
    public void run() {
        try {
            // The array needs at least two elements; the same pair goes to both reportStatus and
            // reportProgress.
            final int[] result = UdrIdFactoryProvider.create().getIntArray(this.document.getNumber());
            this.calculator.engine.reportStatus(Integer.valueOf(result[0]), Integer.valueOf(result[1]), String.valueOf(this.document.getReceiptData()));
            this.calculator.engine.reportProgress(Integer.valueOf(result[0]), Integer.valueOf(result[1]));
        }
        catch (final DataException e) {
            e.printStackTrace();
        }
    }
}
