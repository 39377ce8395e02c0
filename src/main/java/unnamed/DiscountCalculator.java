package unnamed;

import java.util.ArrayList;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Utility class responsible for calculating a discount for selected products
 * based on rule parameters embedded in {@link ReceiptLine7}.
 * <p>
 * The discount logic supports:
 * <ul>
 *   <li>A discount proportional to the base amount (quantity value / unit price)</li>
 *   <li>An optional cap (line discount)</li>
 *   <li>An optional discount step parsed from {@link ReceiptLine7#getLabel()}</li>
 *   <li>An optional minimum receipt total for rule activation</li>
 * </ul>
 *
 * <p>The result is returned via a {@link DiscountResult4}.</p>
 */
class DiscountCalculator {
    /**
     * Calculates a discount for a given rule line and current receipt state.
     * <p>
     * The method applies the following steps:
     * <ol>
     *   <li>Validate that the unit price (number1) is non-zero; an exception is thrown otherwise</li>
     *   <li>Check whether the receipt total meets the minimum activation level</li>
     *   <li>Compute the discount from the base amount and cap it</li>
     *   <li>Check the base amount against the rounded threshold</li>
     *   <li>Round the discount to the step, or limit it to the value of eligible items</li>
     * </ol>
     *
     * @param line     rule line with thresholds, cap, step and rounding index
     * @param editor   editable receipt
     * @param divide   base amount the discount is calculated from
     * @param ammounts amounts passed on to the result
     * @param PLmode   VDPR distribution mode
     * @return a {@link DiscountResult4} containing the calculated discount amount,
     *         or {@code null} if rule conditions are not met
     */
    @SneakyThrows
    static AmountSummary2 buildDiscount(ReceiptLine7 line, ReceiptEditor3 editor, INumber divide, Amounts ammounts, VdprMode PLmode) {

        // Stays zero only until step 3 overwrites it; early returns give null, not a zero result.
        INumber discount = TNumbersFactory.ZERO;   // resulting discount

        // ---------------------------------------------------------------------
        // Step 1 – validate unit price (critical configuration check)
        // ---------------------------------------------------------------------

        if (line.getUnitPrice().isZero()) {
            // SneakyThrows lets this checked exception leave the method without being declared, so
            // callers are not forced to handle it.
            throw new Exception("Nieprawidłowa wartość w polu 'number1' w definicji reguły o identyfikatorze: " + line.getProductRef());
        }

        // Uses the whole receipt total, not only matching lines, for the activation check and for
        // step rounding.
        INumber cartTotal =  editor.getTotalValue();


        // ---------------------------------------------------------------------
        // Step 2 – check minimum cart total requirement
        // ---------------------------------------------------------------------

        if (line.getLineTotal() != null) {
            // A total equal to the line total activates the rule; only a lower total returns null.
            if (cartTotal.compareTo(line.getLineTotal()) < 0) {
                // The cart does not meet the minimum activation threshold.
                return null;
            }
        }

        // ---------------------------------------------------------------------
        // Step 3 – compute the discount and cap it with the line discount
        // ---------------------------------------------------------------------

        discount = line.getQuantityValue().multiply(divide).divide(line.getUnitPrice(), 2, NumberRoundingMode.DOWN);
        // Cap: with a proportional discount of 45 and a line discount of 40, the discount becomes
        // 40.
        if (line.getLineDiscount() != null) {
            if (discount.compareTo(line.getLineDiscount()) > 0) {
                discount = line.getLineDiscount();
            }
        }

        INumber quantityToDiscount = TNumbersFactory.ZERO;
        // An empty or null label means no step; the else branch below uses 0.01 instead.
        if ((line.getLabel() != null) && (line.getLabel().length() > 0)) {
            // Text after the first space in the label is ignored when the whole label is not a
            // number.
            quantityToDiscount = parseNumber(line.getLabel());
        }

        INumber divide1 = TNumbersFactory.ZERO;
        if (quantityToDiscount.isPositive()) {
            // Designated step mode
            INumber threshold = roundedShare(line.getUnitPrice(), line.getQuantityValue(), quantityToDiscount, line.getSubIndex());
            // The threshold is unit price times step divided by quantity value, rounded per the
            // sub-index; example 100 × 5 / 10 = 50.
            if (divide.compareTo(threshold) < 0) {
                return null; // base amount below the minimum threshold
            }
            // Round the discount down to a multiple of the step
            if (discount.compareTo(quantityToDiscount) > 0) {
                // Example: a discount of 23 with a step of 5 gives 4 units, so the discount
                // becomes 20.
                INumber units = discount.divide(quantityToDiscount, 0, NumberRoundingMode.DOWN);
                discount = units.multiply(quantityToDiscount);
            } else
            if (discount.compareTo(quantityToDiscount) < 0) {
                // A discount equal to the step is kept unchanged; only one below the step drops to
                // zero.
                discount = TNumbersFactory.ZERO; // no discount allowed
            }
            // The receipt total rounded down to a step multiple, later capped by the discount;
            // example a total of 47 with step 5 gives 45.
            divide1 = cartTotal.divideAndRemainder(quantityToDiscount)[0].multiply(quantityToDiscount);
        }
        else {
            // No step defined: threshold computed for a 0.01 step
            INumber threshold = roundedShare(line.getUnitPrice(), line.getQuantityValue(), TNumbersFactory.createNumber("0.01"), line.getSubIndex());
            // In this branch the threshold is unit price × 0.01 / quantity value, rounded per the
            // sub-index.
            if (divide.compareTo(threshold) < 0) {
                return null;
            }
            else {
                // Value of the items that the discount can cover
                divide1 = sumEligible(editor, discount,PLmode);
            }
        }

        // ---------------------------------------------------------------------
        // Step 6 – final cap and construct result
        // ---------------------------------------------------------------------

        // Ensure that no more than the allowed discount value is applied.
        if (divide1.compareTo(discount) > 0)
            divide1 = discount;

        // Return final discount value (quantity,limit,divide,discount,ammounts)
        return new DiscountResult4(quantityToDiscount, discount, divide, divide1, ammounts);

    } // buildDiscount()

    /**
     * Computes unitPrice × factor / quantity with the rounding selected by the sub-index; a zero
     * quantity is not guarded here.
     */
    private static INumber roundedShare(INumber unitPrice, INumber quantity, INumber multiplicityFactor, int subIdx) {

        INumber multiplied = unitPrice.multiply(multiplicityFactor);
        switch (subIdx) {
            case 0: // round down
                return multiplied.divide(quantity, 0, NumberRoundingMode.DOWN);
            case 1: // W GÓRĘ
                return multiplied.divide(quantity, 0, NumberRoundingMode.UP);
            case 2:
                // Sub-index 2 and any unknown value use standard rounding to whole units.
                return multiplied.divideStd(quantity, 0);
            case 3:
                // Only sub-index 3 keeps four decimal places; the others produce whole numbers.
                return multiplied.divideStd(quantity, 4);
            default:
                return multiplied.divideStd(quantity, 0);
        }

    }

    /**
     * Lets the allocator distribute the given limit over the eligible receipt lines
     * and returns the total value of the allocated items.
     *
     * @param editor  the working editable receipt.
     * @param limit   upper bound of the eligible value.
     * @param PLmode  VDPR distribution mode.
     */
    private static INumber sumEligible(ReceiptEditor3 editor, INumber limit, VdprMode PLmode) throws RuleException2, RuleException, DiscountException3 {

        // Local helper variables
        INumber eligibleTotal = TNumbersFactory.ZERO;        // total value of eligible items
        // Every line's amount is recorded, including skipped ones, so indices in the map match
        // receipt positions.
        AmountMap discountHint = new AmountMap();

        // Lista pozycji, które mogą być objęte rabatem
        ArrayList<ReceiptPosition2> candidates = new ArrayList<>();
        // Passed to the allocator empty; nothing is added to it in this method.
        ArrayList ranges = new ArrayList();


        // 1) Filter eligible positions (skip summary, voided and prepaid lines)
        for (int i = 0; i < editor.getLineCount(); i++) {
            INumber lineAmount = editor.getLineAmount(i);
            discountHint.setAmount(i, lineAmount);
            if (editor.isSummaryLine(i))
                continue;
            if (editor.isVoided(i))
                continue;
            if (editor.isPrepaid(i))
                continue;

            // Reads the amount stored just above for the same index, marking lines that carry a
            // positive line amount.
            boolean isFree = discountHint.isPositive(i);
            candidates.add(new ReceiptPosition2(editor, isFree, i));
            // Sums the line value, not the line amount stored in the hint map.
            eligibleTotal = eligibleTotal.add(editor.getLineValue(i)); // sum of eligible values
        }

        // Cap the total eligible cart value to the allowed discount basis.
        if (eligibleTotal.compareTo(limit) > 0) {
            // The allocator distributes at most the discount, so the result never exceeds it.
            eligibleTotal = limit;
        }

        // Apply discount distribution to all eligible lines
        ArrayList<DiscountedItem> canonical = Calculator.allocateDiscount(candidates, ranges, eligibleTotal, PLmode, true);
        // The parameter is reused as the accumulator for the allocated total.
        limit = TNumbersFactory.ZERO;
        for (DiscountedItem item : canonical) {

            // Add the item's price times quantity, rounded to 2 places
            INumber rate = item.getPrice().multiply(item.getQuantity()).round(2);
            // Each item is rounded before adding, so the sum can differ by cents from rounding the
            // total once.
            limit = limit.add(rate);
        }

        // Return the total allocated value
        return limit;
    }

    /**
     * Parses a number; if that fails, parses the part before the first space.
     */
    private static INumber parseNumber(String value) {
        try {
            return TNumbersFactory.createNumber(value);
        }
        catch (NumberFormatException e) {
            // If the first token is not a number either, the NumberFormatException propagates to
            // the caller.
            return TNumbersFactory.createNumber(value.split(" ")[0]);
        }
    }

}
