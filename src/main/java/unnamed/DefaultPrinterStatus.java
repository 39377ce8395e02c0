package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Fixed status for a printer without fiscal memory: nothing open, no errors, no counters, zero
 * cash, training mode. The owner is stored but never read, so these values never reflect the open
 * receipt kept in FiscalPrinterOnNonFiscal.
 */
class DefaultPrinterStatus implements PrinterStatusInfo {

    final FiscalPrinterOnNonFiscal owner;

    DefaultPrinterStatus(FiscalPrinterOnNonFiscal owner) {
        this.owner = owner;
    }

    @Override
    public boolean isReceiptOpen() {
        return false;
    }

    @Override
    public int getReceiptNumber() {
        return 0;
    }

    @Override
    public boolean isCoverOpen() {
        return false;
    }

    @Override
    public int getTransactionCount() {
        return 0;
    }

    @Override
    public boolean isPaperLow() {
        return false;
    }

    @Override
    public int getErrorCount() {
        return 0;
    }

    @Override
    public boolean isDrawerOpen() {
        return false;
    }

    @Override
    public DailyReportData[] getDailyReports() {
        // Fresh empty arrays rather than null, so callers can iterate without a check.
        return new DailyReportData[0];
    }

    @Override
    public boolean isSummaryPending() {
        return false;
    }

    @Override
    public DailyReportData[] getReportHistory() {
        return new DailyReportData[0];
    }

    @Override
    public boolean isCutterError() {
        return false;
    }

    @Override
    public INumber getCashBalance() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public boolean isFiscalDayOpen() {
        return false;
    }

    @Override
    public FiscalMode getFiscalMode() {
        // Reported as training mode, since no fiscal record is kept.
        return FiscalMode.TRAINING;
    }

    @Override
    public boolean isClockSet() {
        return false;
    }

    @Override
    public int getLineCount() {
        return 0;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public String getSerialNumber() {
        return "";
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public String getModelName() {
        // Fixed model name; the serial number and firmware stay empty.
        return "Not fiscal printer";
    }

    @Override
    public String getFirmwareVersion() {
        return "";
    }

    @Override
    public int getCode() {
        return 0;
    }
}
