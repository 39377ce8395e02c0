/*
 * Supplies a SpoofPrinter with a fixed status: every is...Enabled query answers false, and the
 * value getters return zero, empty or TRAINING results. The receipt count is the only value that
 * can differ between instances. It is set once by the three-argument constructor and never changed
 * afterwards, so an instance always reports the same thing.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Fixed status with no open receipt, zero counters but the receipt count, empty strings and empty
 * totalizer arrays.
 */
class EmptyReceiptState implements PrinterStatusInfo {
    /** The spoof's receipt counter: start is the number of its last receipt (getReceiptCount); end is ignored. */
    private int receiptCount = 0;

    /**
     * Copies start into receiptCount; the end argument is not stored anywhere.
     */
    EmptyReceiptState(SpoofPrinter owner, int start, int end) {
        this.owner = owner;
        this.receiptCount = start;
    }

    /**
     * receiptCount keeps its initial 0, so getReceiptCount returns 0 for instances built this way.
     */
    EmptyReceiptState(final SpoofPrinter owner) {
        this.owner = owner;
    }

    /**
     * Answers false even when a start value was given, so a caller that checks this flag first
     * never reads getReceiptCount.
     */
    @Override
    public boolean isReceiptCountEnabled() {
        return false;
    }

    @Override
    public int getReceiptCount() {
        return receiptCount;
    }

    @Override
    public int getReceiptFinishedCount() {
        return 0;
    }

    @Override
    public boolean isInvoiceCountEnabled() {
        return false;
    }

    @Override
    public int getInvoiceCount() {
        return 0;
    }

    @Override
    public boolean isReportCountEnabled() {
        return false;
    }

    @Override
    public int getReportCount() {
        return 0;
    }

    @Override
    public boolean isTotalizersEnabled() {
        return false;
    }

    @Override
    public Totalizer[] getTotalizers() {
        // Each call builds a new zero-length array instead of returning null, so callers can
        // iterate the result without a null check.
        return new Totalizer[0];
    }

    @Override
    public boolean isTotalizersFVEnabled() {
        return false;
    }

    @Override
    public Totalizer[] getTotalizersFV() {
        return new Totalizer[0];
    }

    @Override
    public boolean isCashEnabled() {
        return false;
    }

    @Override
    public INumber getCash() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public boolean isWorkModeEnabled() {
        return false;
    }

    /**
     * Reports TRAINING even though isWorkModeEnabled answers false.
     */
    @Override
    public FiscalMode getWorkMode() {
        return FiscalMode.TRAINING;
    }

    @Override
    public boolean isRamClearCountEnabled() {
        return false;
    }

    @Override
    public int getRamClearCount() {
        return 0;
    }

    @Override
    public boolean isUniqueNumberEnabled() {
        return false;
    }

    @Override
    public String getUniqueNumber() {
        return "";
    }

    @Override
    public boolean isVersionInfoEnabled() {
        return false;
    }

    @Override
    public String getDeviceType() {
        return "";
    }

    @Override
    public String getFirmwareVersion() {
        return "";
    }

    final SpoofPrinter owner;
}
