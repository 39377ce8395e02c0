package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Status line and VAT totalizers read from a Posnet-style printer. Slot i holds the rate of tax
 * letter 'A'+i in totalizerValues (101 marks an unused slot, 100 a tax-free one) and the
 * totalizer's amount in vatValues.
 */
class TotalizerRegistry {

    // a status line carries at most ten rate slots
    static final int SLOT_COUNT = 10;

    int statusCode;
    int printMode;
    int statusFlagC;
    int statusFlagD;
    int printWidth;
    int statusF;
    int statusG;
    int statusH;
    int receiptNumber;
    INumber cashBalance;
    String header;
    INumber[] totalizerValues = new INumber[SLOT_COUNT];
    INumber[] vatValues = new INumber[SLOT_COUNT];
    // read from the second and third status lines
    INumber[] periodTotals = new INumber[SLOT_COUNT];
    int lastReportNumber;
    int reportCount;
    final AbstractPrinter owner;

    TotalizerRegistry(AbstractPrinter owner) {
        this.owner = owner;
        clear();
    }

    /**
     * Resets every field; all slots become unused with a zero amount.
     */
    void clear() {
        statusCode = 0;
        printMode = 0;
        statusFlagC = 0;
        statusFlagD = 0;
        printWidth = 0;
        statusF = 0;
        statusG = 0;
        statusH = 0;
        receiptNumber = 0;
        cashBalance = TNumbersFactory.ZERO;
        header = "";
        lastReportNumber = 0;
        reportCount = 0;
        for (int slot = 0; slot < SLOT_COUNT; ++slot) {
            totalizerValues[slot] = TNumbersFactory.createNumber(101);
            vatValues[slot] = TNumbersFactory.ZERO;
            periodTotals[slot] = TNumbersFactory.ZERO;
        }
    }

    /**
     * Slot of the tax group's letter, or -1 when the letter has no slot.
     */
    int getIndex(TaxGroup group) {
        int slot = Character.toUpperCase(group.getSymbol()) - 'A';
        return slot >= 0 && slot < SLOT_COUNT ? slot : -1;
    }

    INumber getTotal(TaxGroup group) throws ReceiptHandledException {
        return vatValues[checkedIndex(group)];
    }

    void setTotal(TaxGroup group, INumber total) throws ReceiptHandledException {
        vatValues[checkedIndex(group)] = total;
    }

    private int checkedIndex(TaxGroup group) throws ReceiptHandledException {
        int slot = getIndex(group);
        if (slot == -1) {
            throw new ReceiptHandledException("Brak totalizera dla stawki " + group.getSymbol());
        }
        return slot;
    }
}
