package unnamed;

/**
 * Identification read from a fiscal printer: the number of its last daily (Z) report and its
 * unique number.
 */
public class FiscalPrinterInfo {

    private final int lastZReportNumber;
    private final String uniqueId;

    public FiscalPrinterInfo(int lastZReportNumber, String uniqueId) {
        this.lastZReportNumber = lastZReportNumber;
        this.uniqueId = uniqueId;
    }

    public int getLastZReportNumber() {
        return lastZReportNumber;
    }

    public String getUniqueId() {
        return uniqueId;
    }
}
