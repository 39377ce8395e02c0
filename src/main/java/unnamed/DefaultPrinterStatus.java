/*
 * Answers status queries for a printer that keeps no fiscal records. Each is...Enabled method
 * returns false, and each getter returns a neutral value: zero counts, empty totalizer arrays,
 * zero cash, empty strings and the training work mode. getDeviceType is the only getter that gives
 * real text, which says the device is not a fiscal printer.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DefaultPrinterStatus implements PrinterStatusInfo {

    final FiscalPrinterOnNonFiscal owner;

    DefaultPrinterStatus(FiscalPrinterOnNonFiscal owner) {
        this.owner = owner;
    }

    @Override
    public boolean isReceiptCountEnabled() {
        return false;
    }

    @Override
    public int getReceiptCount() {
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
        // Returns a new empty array rather than null, so callers can loop over it without a check;
        // getTotalizersFV does the same.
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
        // Returns zero from the numbers factory, which matches isCashEnabled answering false.
        return TNumbersFactory.ZERO;
    }

    @Override
    public boolean isWorkModeEnabled() {
        return false;
    }

    @Override
    public FiscalMode getWorkMode() {
        // Training mode is what a caller gets if it reads the mode without first checking
        // isWorkModeEnabled.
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
        // Returns an empty string rather than null, as getFirmwareVersion also does.
        return "";
    }

    @Override
    public boolean isVersionInfoEnabled() {
        return false;
    }

    @Override
    public String getDeviceType() {
        return "Not fiscal printer";
    }

    @Override
    public String getFirmwareVersion() {
        return "";
    }

    @Override
    public int getReceiptFinishedCount() {
        return 0;
    }
}
