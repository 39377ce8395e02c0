package unnamed;

/**
 * Header of a receipt's fiscal print on an external printer: the number that printer gave the
 * receipt (the receipt row's ExtPrinterNumber, where PrinterNumber then holds -1).
 */
public class FiscalHeader {

    private final Integer number;

    FiscalHeader(Integer number) {
        this.number = number;
    }

    /**
     * The header of a stored ExtPrinterNumber; null when it holds no number (empty, or a marker
     * such as UNSENT_CORRECT).
     */
    static FiscalHeader parse(String extPrinterNumber) {
        if (extPrinterNumber == null) {
            return null;
        }
        try {
            return new FiscalHeader(Integer.valueOf(extPrinterNumber.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Integer getNumber() {
        return number;
    }
}
