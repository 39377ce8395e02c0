package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Snapshot of the amounts of a single receipt line used during points calculation.
 */
public class ReceiptPosition2 {

    public int index = 0;
    // zmienne pomocnicze
    public INumber netAmount = null;
    public INumber grossAmount = null;
    public INumber taxAmount = null;
    public INumber discountAmount = null;
    public INumber unitPrice = null;
    public boolean eligible = false;
    public UUID itemId = null;

    /**
     * Used only by copy(), which then fills every field.
     */
    private ReceiptPosition2() {
    }

    /**
     * Reads the amounts of the given receipt line. When
     * <code>checkEligibility</code> is set, the position is eligible only if
     * the editor marks it as eligible and it is neither ignored, nor has a
     * payment, nor is fixed.
     * 
     * @param editor a receipt structure
     * @param checkEligibility whether eligibility should be checked at all
     * @param index an index of a position in the receipt for which this instance is meant
     * @throws RuleException in case of errors
     */
    public ReceiptPosition2(final ReceiptEditor3 editor, final boolean checkEligibility, final int index) throws RuleException, RuleException2, DiscountException3 {
        this.index = index;
        netAmount = editor.getLineNet(index);
        grossAmount = editor.getLineTotal(index);
        taxAmount = editor.getLineTax(index);
        discountAmount = editor.getLineDiscountAmount(index);
        unitPrice = editor.getLinePrice(index);
        itemId = editor.getLineUuid(index);
        // When checkEligibility is false the position is never eligible, whatever the editor
        // reports.
        eligible = checkEligibility && editor.isLineDiscountable(index) && !editor.isExcluded(index) && !editor.isLinePrepaid(index) && !editor.isLineFixed(index);
    }

    public ReceiptPosition2(final INumber netAmount, final INumber grossAmount, final INumber taxAmount, final INumber discountAmount,
                          final INumber unitPrice, final int index, final UUID itemId) {
        this.index = index;
        this.netAmount = netAmount;
        this.grossAmount = grossAmount;
        this.taxAmount = taxAmount;
        this.discountAmount = discountAmount;
        this.unitPrice = unitPrice;
        // Positions built from explicit amounts are always eligible.
        this.eligible = true;
        this.itemId = itemId;
    }

    /**
     * Shallow copy: the number and UUID references are shared with the original.
     */
    public ReceiptPosition2 copy() {
        ReceiptPosition2 position = new ReceiptPosition2();
        position.index = index;
        position.netAmount = netAmount;
        position.grossAmount = grossAmount;
        position.taxAmount = taxAmount;
        position.discountAmount = discountAmount;
        position.unitPrice = unitPrice;
        position.eligible = eligible;
        position.itemId = itemId;
        return position;
    }

}
