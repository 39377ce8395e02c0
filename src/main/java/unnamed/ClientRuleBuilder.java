package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Builds a customer message rule.
 * <p>
 * Client rules never generate discounts.
 *
 * <h3>Processing steps</h3>
 * <ol>
 *     <li>Validate the minimum and maximum thresholds against the matching purchases.</li>
 *     <li>Ensure total value of matched items satisfies threshold.</li>
 *     <li>Create a PointsDocument with no associated discount.</li>
 * </ol>
 *
 * @see RuleType
 */
class ClientRuleBuilder {

    /**
     * Builds a client rule if all prerequisites are satisfied.
     * <p>
     * The method checks:
     * <ul>
     *     <li>{@code number1} – minimum value of matching purchases</li>
     *     <li>maximum value of matching purchases</li>
     *     <li>minimum value of eligible receipt lines</li>
     * </ul>
     *
     * @param line     rule configuration line
     * @param editor   current receipt state
     * @return {@link PointsDocument} or {@code null} if prerequisites fail
     */
    public static PointsDocument buildClientRule(ReceiptLine7 line,
                                                   ReceiptEditor3 editor) throws RuleException2 {
        // load the minimum multiplicity from number1
        INumber wielokrotnoscProduktu = line.getUnitPrice();
        // Acts as the upper bound of matching purchases, not a multiplicity.
        INumber wielokrotnoscWartosci = line.getQuantityValue();
        RuleMatcher matcher = RuleMatcherFactory.createMatcher(line);
        INumber sumaZakupow = Calculator.sumMatchingAmounts(editor,matcher,false);

        // check if minimum condition is fulfilled
        if (isPositive(wielokrotnoscProduktu)) {
            // A sum equal to the minimum passes; only a lower sum returns null.
            if (sumaZakupow.compareTo(wielokrotnoscProduktu) < 0) {
                return null;
            }
        }
        // check if max condition is fulfilled
        if (isPositive(wielokrotnoscWartosci)) {
            // Equality with the maximum still passes.
            if (sumaZakupow.compareTo(wielokrotnoscWartosci) > 0) {
                return null;
            }
        }
        // check if minimum product value condition is fulfilled
        matcher = RuleMatcherFactory.createMatcher(line,false);
        INumber wartoscZakupow = TNumbersFactory.ZERO;
        // Recomputes matching line values with the false-flag matcher, separately from the bounds
        // sum.
        for (int i = 0; i < editor.getLineCount(); i++) {
            boolean itemSummary = editor.isSummaryLine(i);
            if(itemSummary) {
                continue;}
            INumber itemValue = editor.getLineValue(i);
            boolean itemDiscount = editor.isFlagged(i);
            Value2 value1 = editor.getPrimaryValue(i);
            Value2 value2 = editor.getSecondaryValue(i);
            if(!matcher.matches(itemSummary,value1,editor.getLineKey(i), value2, itemDiscount)) {
                continue;}
            wartoscZakupow = wartoscZakupow.add(itemValue);
        }
        // load the total minimum value
        INumber wartoscReguly = line.getLineTotal();
        // Zero or null disables this minimum.
        if (isPositive(wartoscReguly)) {
            // compare with the value of products matching the rule
            if (wartoscZakupow.compareTo(wartoscReguly) < 0) {
                return null;
            }
        }

        // create client rule
        PointsDocument rule = RuleFactory2.createRuleFromTransaction(
                line,
                TNumbersFactory.ZERO,
                null,
                null,
                TNumbersFactory.ZERO,
                RuleType.Regula_KomunikatDlaKlienta,
                new ArrayList(),
                1,
                0
        );

        // Carries zero amounts, so the rule records a customer message without any discount.
        return rule;
    } // buildClientRule()

    /**
     * Returns {@code true} if the given {@link INumber} is non-null and non-zero.
     * Used internally to avoid repeated null/zero checks.
     *
     * @param value numeric value to evaluate.
     * @return {@code true} if the value exists and is not zero.
     */
    private static boolean isPositive(INumber value) {
        // True for negative values as well, not only positive ones.
        return value != null && !value.isZero();
    } // isPositive

} // class ClientRuleBuilder
