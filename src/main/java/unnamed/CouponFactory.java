package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Factory responsible for creating and redeeming coupons (vouchers) within the promotion engine.
 * <p>
 * This class supports two lifecycle phases for a coupon:
 * <ol>
 *   <li><b>Issuance</b> – generating a new coupon when the value of qualifying purchases
 *       reaches the thresholds defined in the rule line.</li>
 *   <li><b>Redemption</b> – applying the coupon to the receipt to reduce
 *       the value of qualifying products.</li>
 * </ol>
 * <p>
 * The factory uses {@link RuleMatcher} to determine matching products, calculates
 * coupon values using {@link INumber} arithmetic, and interacts with editors
 * such as {@link ReceiptEditor3} to modify receipt lines.
 */
public class CouponFactory {

    /**
     * Creates a new coupon based on the given rule line.
     * The coupon value depends on eligible purchases and configured thresholds.
     *
     * @param line   the line containing coupon parameters.
     * @param editor the receipt editor with all transaction lines.
     * @param poz    value passed on to the created promotion entry.
     * @return a {@link CouponIssueResult} containing the points document and promotion entry,
     *         or an empty result if no valid coupon could be issued.
     */
    static CouponIssueResult createCoupon(ReceiptLine7 line, ReceiptEditor3 editor, String poz) throws RuleException2 {

        // Calculate the total value of all purchases that qualify for this coupon
        CouponInfo2 poz2 = new CouponInfo2(line);
        // Starts at zero so a coupon whose thresholds are not reached keeps a non-positive value
        // and is rejected below.
        INumber rabat = TNumbersFactory.ZERO;
        INumber kwota = TNumbersFactory.ZERO;
        INumber mnoznik = TNumbersFactory.ZERO;
        RuleMatcher matcher = RuleMatcherFactory.createMatcher(line);
        // The true flag is passed here, while redemption and the message rules pass false, so
        // issuance and redemption may count different sets of lines.
        INumber sumaBonu = Calculator.sumMatchingAmounts(editor,matcher,true);

        // Determine how many times the qualifying total reaches the quantity value
        // (only when a line discount is configured)
        if (line.getQuantityValue() != null && !line.getQuantityValue().isZero()
                && line.getLineDiscount() != null && !line.getLineDiscount().isZero()) {
            // Whole multiples only, rounded down: purchases of 250 against a quantity value of 100
            // give 2, and 99 gives 0, which falls through to the threshold branch.
            mnoznik = sumaBonu.divide(line.getQuantityValue(), 0, NumberRoundingMode.DOWN);
        }

        // A zero multiplier covers both an unconfigured line discount and purchases below one
        // quantity value, so both cases fall back to the unit-price threshold.
        if (mnoznik.isZero()) {
            // If the total of qualifying purchases is below the coupon's activation threshold (number1),
            // no coupon is issued.

            if (line.getUnitPrice().isZero()) {
                // No activation threshold defined
                rabat = line.getLineTotal();
            }
            else {
                // Coupon can be issued only if total qualifying purchases >= number1
                INumber mnoznikL = sumaBonu.divide(line.getUnitPrice(), 0, NumberRoundingMode.DOWN);
                // The quotient is positive exactly when the purchases reach one unit price; 149.99
                // against 150 gives 0 and issues nothing.
                if (mnoznikL.isPositive()) {
                    // Below the threshold the discount stays zero and the method returns an empty
                    // result.
                    rabat = line.getLineTotal();
                }
            }
        }
        else {
            // Quantity value reached: the coupon takes the configured line discount
            rabat = line.getLineDiscount();
        }

        // A line total or line discount of zero or less also ends here, not only an unmet
        // threshold.
        if (!rabat.isPositive()) {
            // Coupon has a negative or zero value – skip issuing it.
            return new CouponIssueResult();
        }

        // Set the value of the coupon as a temporary payment
        kwota = rabat;

        // Determine the coupon metadata (source, category, etc.)
        CouponDetails couponInfo = null;
        // A lookup failure is only printed; the coupon is still issued with null details rather
        // than aborting issuance.
        try {
            String couponGroup = line.getSourceName();
            // The coupon category is the int id of the rule's product; an id of another kind throws
            // DataException and leaves the details null.
            Integer couponCategory = Integer.valueOf(UdrIdFactoryProvider.create().getIntValue(line.getProductRef()));
            // The last argument is passed unchanged on every issue, so all coupons created here
            // share it.
            couponInfo = CouponsFactory.createCouponInfo(couponCategory, line.getCode(), couponGroup, poz2.getLabel(), poz2.getNote(), 2070);
        } catch (DataException e) {
            // Error retrieving coupon info
            e.printStackTrace();
        }

        // Register the issued coupon as a payment-like promotion entry with a unique code
        PromotionEntry printed = CouponsFactory.createCouponPaymentOfType(CouponKind2.bon, kwota, UUID.randomUUID().toString(), poz2.getDescription(), poz, couponInfo);

        // Create the points document that links the coupon code and amount to the rule
        PointsDocument value = RuleFactory2.createEmissionRule(line.getProductRef(),printed.getCode(),printed.getAmount(),line.getRuleType());

        // Return the coupon creation result
        return new CouponIssueResult(value,printed);
    }

    /**
     * Redeems an existing coupon, applying it to eligible receipt lines to reduce their value.
     * <p>
     * Each matching line receives an item describing the part of the coupon applied to it.
     *
     * @param line  configuration of the coupon and its target products.
     * @param poz   the {@link PriceLine} representing the coupon entry being redeemed.
     * @param editor the receipt editor instance for the transaction.
     * @return a {@link PaymentValue} containing the redeemed coupon amount
     *         or an error message if redemption is not possible.
     */
    static PaymentValue redeemCoupon(ReceiptLine7 line, PriceLine poz, ReceiptEditor3 editor) {

        // 1. Check if the receipt meets the coupon's minimum total requirement (number1)
        RuleMatcher matcher = RuleMatcherFactory.createMatcher(line);
        // The false flag here differs from the true used when issuing, so the redemption minimum
        // may count different lines.
        INumber sumaZakupow = Calculator.sumMatchingAmounts(editor,matcher,false);
        // Reaching the unit price exactly is enough; only a strictly lower total blocks
        // redemption.
        if (sumaZakupow.compareTo(line.getUnitPrice()) < 0) {
            // If total purchases < required minimum, coupon cannot be redeemed.
            return new PaymentValue("Próg wartości paragonu pozwalający na wykorzystanie bonu nie został przekroczony.");
        }

        // 2. Prepare a matcher with the flag set to true
        matcher = RuleMatcherFactory.createMatcher(line, true);

        // 3. Initialize working variables
        INumber kwota = TNumbersFactory.createNumber(poz.getPrice());         // coupon remaining balance
        // Accumulates what is actually used; it becomes the coupon amount afterwards, so an unused
        // part of the balance is dropped.
        INumber rabat = TNumbersFactory.ZERO;         // total coupon value used for eligible products

        // 4. Iterate through all receipt lines
        try {
            // Lines are consumed in receipt order, so earlier matching lines absorb the balance
            // first.
            for (int i = 0; i < editor.getLineCount(); i++) {
                // Locked lines are skipped before the balance check, so they never receive a
                // coupon part.
                if (editor.isLineLocked(i)) continue;  // skip locked lines
                // Stops as soon as the balance is used up, leaving later lines untouched.
                if (!kwota.isPositive()) break; // no coupon balance left
                boolean itemSummary = editor.isSummaryLine(i);
                // Both values and the line key feed the matcher; the flag passed to it is always
                // true here.
                Value2 value1 = editor.getPrimaryValue(i);
                Value2 value2 = editor.getSecondaryValue(i);

                // 5. Check if line matches coupon's applicable products
                if (matcher.matches(itemSummary,value1,editor.getLineKey(i), value2, true)) {
                    // Determine available product value and discount amount
                    INumber wartoscProduktu = editor.getLineValue(i).subtract(editor.getLineDiscountAmount(i));
                    // A line whose value is already fully discounted yields zero here and receives
                    // no item.
                    INumber rabatProduktu = TNumbersFactory.ZERO;

                    // Apply as much of the coupon as possible
                    if (wartoscProduktu.compareTo(kwota) >= 0) {
                        // Remaining coupon balance fits within this product's value
                        rabat = rabat.add(kwota);
                        // Example: balance 30 on a line worth 50 gives the line 30 and empties the
                        // balance.
                        rabatProduktu = kwota;
                        kwota = TNumbersFactory.ZERO;
                    } else {
                        // Partial coupon usage on this product
                        rabat = rabat.add(wartoscProduktu);
                        // Example: balance 30 on a line worth 20 gives the line 20 and carries 10
                        // to the next match.
                        kwota = kwota.subtract(wartoscProduktu);
                        rabatProduktu = wartoscProduktu;
                    }

                    // 6. Attach the applied coupon part to the line
                    if (!rabatProduktu.isZero()) {
                        // The item records both the part applied to this line and the original
                        // coupon price, read before the price is overwritten below.
                        CouponItem item = PaymentFactory2.createItem(poz.getCode(), line.getCode(), rabatProduktu, poz.getPrice(), line.getSourceName());
                        // Runs once per matched line inside the loop, so a failure on a later line
                        // leaves earlier items already attached.
                        editor.setLineProduct(i, item);
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure is only printed; whatever was accumulated before it is still applied as
            // the redeemed amount.
            ex.printStackTrace();
        }

        // 7. Adjust coupon value to the total redeemed discount.
        if (rabat.isPositive()) {
            // Some products were eligible for the coupon => update the coupon (temporary payment) value
            poz.setPrice(rabat);
            // The coupon price now equals the used amount, e.g. 30 reduced to 20 when only 20 of
            // goods matched.
            return new PaymentValue(rabat);
        }

        // No eligible products were found => coupon redemption fails
        return new PaymentValue("Brak towarów dla których dedykowany jest bon.");
    }

} // class CouponFactory
