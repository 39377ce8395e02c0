/*
 * Printer status returned by getTotalizerReport. Each group of values is paired with an
 * is...Enabled flag: receipt counts, invoice count, report count, receipt and FV totalizers, cash,
 * work mode, RAM clear count, unique number and version info.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface PrinterStatusInfo {

    boolean isReceiptCountEnabled();

    int getReceiptCount();

    int getReceiptFinishedCount();

    boolean isInvoiceCountEnabled();

    int getInvoiceCount();

    boolean isReportCountEnabled();

    int getReportCount();

    boolean isTotalizersEnabled();

    /**
     * The receipt and the invoice (FV) totalizers are two arrays, read separately.
     */
    Totalizer[] getTotalizers();

    boolean isTotalizersFVEnabled();

    Totalizer[] getTotalizersFV();

    boolean isCashEnabled();

    INumber getCash();

    boolean isWorkModeEnabled();

    FiscalMode getWorkMode();

    boolean isRamClearCountEnabled();

    int getRamClearCount();

    boolean isUniqueNumberEnabled();

    String getUniqueNumber();

    /**
     * This single flag covers both the device type and the firmware version.
     */
    boolean isVersionInfoEnabled();

    String getDeviceType();

    String getFirmwareVersion();
}
