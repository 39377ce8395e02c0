package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Fixed status with no open receipt, zero counters, empty strings and empty totalizer arrays.
 */
class EmptyReceiptState implements PrinterStatus {
    /**
     * The start and end arguments are ignored, so both constructors behave the same.
     */
    EmptyReceiptState(SpoofPrinter owner, int start, int end) {
        this.owner = owner;
    }

    EmptyReceiptState(final SpoofPrinter owner) {
        this.owner = owner;
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public int getErrorCode() {
        return 0;
    }

    @Override
    public int getStatusCode() {
        return 0;
    }

    @Override
    public boolean isCoverOpen() {
        return false;
    }

    @Override
    public int getLineCount() {
        return 0;
    }

    @Override
    public boolean isPaperLow() {
        return false;
    }

    @Override
    public int getDrawerStatus() {
        return 0;
    }

    @Override
    public boolean isReceiptPending() {
        return false;
    }

    /**
     * Returns a new empty array on each call, never null.
     */
    @Override
    public Totalizer[] getTotalizers() {
        return new Totalizer[0];
    }

    @Override
    public boolean isTransactionOpen() {
        return false;
    }

    @Override
    public Totalizer[] getPaymentTotalizers() {
        return new Totalizer[0];
    }

    @Override
    public boolean isFiscalized() {
        return false;
    }

    @Override
    public INumber getAmount() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public boolean isStorno() {
        return false;
    }

    /**
     * The mode reports TRAINING while isTraining below returns false; callers that read only one
     * of them will see different answers.
     */
    @Override
    public FiscalMode getFiscalMode() {
        return FiscalMode.TRAINING;
    }

    @Override
    public boolean isTraining() {
        return false;
    }

    @Override
    public int getCashierId() {
        return 0;
    }

    @Override
    public boolean isTest() {
        return false;
    }

    @Override
    public String getSerialNumber() {
        return "";
    }

    @Override
    public boolean isDocumentOpen() {
        return false;
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public String getDate() {
        return "";
    }

    final SpoofPrinter owner;
}
