/*
 * Gives a ConsoleFiscalPrinter a status whose receipt and report counters come from the
 * constructor, with -1 meaning a counter is unavailable. Both totalizer lists are built fresh on
 * each call from the fixed line classes. Cash, work mode, RAM clears, unique number and version
 * info are reported as disabled, with zero, TRAINING or empty values.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptStateImpl implements PrinterStatusInfo {
    /**
     * start becomes the receipt count and end the report count; passing -1 for either leaves that
     * counter disabled.
     */
    ReceiptStateImpl(final ConsoleFiscalPrinter owner, final int start, final int end) {
        this.owner = owner;
        this.start = -1;
        this.end = -1;
        this.start = start;
        this.end = end;
    }

    /**
     * Both counters stay at -1, so isReceiptCountEnabled and isReportCountEnabled return false.
     */
    ReceiptStateImpl(final ConsoleFiscalPrinter owner) {
        this.owner = owner;
        this.start = -1;
        this.end = -1;
    }

    @Override
    public boolean isReceiptCountEnabled() {
        // -1 is the no-value marker. For example, start 5 gives enabled with getReceiptCount 5,
        // while start -1 gives disabled.
        if(start == -1) {
            return false;
        }
        return true;
    }

    @Override
    public int getReceiptCount() {
        return start;
    }

    /**
     * Returns start as well, so the finished count always equals the receipt count.
     */
    @Override
    public int getReceiptFinishedCount() {
        return start;
    }

    @Override
    public boolean isReportCountEnabled() {
        // The same -1 rule as the receipt counter, applied to end: end 3 gives enabled with
        // getReportCount 3.
        if(end == -1) {
            return false;
        }
        return true;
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
    public int getReportCount() {
        return end;
    }

    @Override
    public boolean isTotalizersEnabled() {
        return true;
    }

    @Override
    public Totalizer[] getTotalizers() {
        // New objects on every call, in a fixed order. The first line has quantity one and symbol
        // 'A'; the second has quantity zero, is exempt and has symbol 'D'.
        Totalizer itemOne = new ReceiptItemFirstLine(this);
        Totalizer itemSec = new ReceiptItemSecondLine(this);

        return new Totalizer[]{itemOne, itemSec};
    }

    @Override
    public boolean isTotalizersFVEnabled() {
        return true;
    }

    @Override
    public Totalizer[] getTotalizersFV() {
        // The invoice list always holds exactly one entry, the third line, with quantity one and
        // symbol 'A'.
        Totalizer third = new ReceiptItemThirdLine(this);
        return new Totalizer[]{third};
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
    private int start;
    private int end;
    final ConsoleFiscalPrinter owner;
}
