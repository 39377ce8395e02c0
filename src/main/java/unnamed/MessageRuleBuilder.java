package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Builds a message rule.
 * <p>
 * Message rules are special rules that do not apply a discount or bonus.
 * They must fulfill specific prerequisites (purchase thresholds)
 * and represent a message for the cashier.
 *
 *
 * <h3>Operation sequence</h3>
 * <ol>
 *     <li>Validate the minimum and maximum thresholds against the matching purchases.</li>
 *     <li>Check if total value of matching goods satisfies rule conditions.</li>
 *     <li>Extract rule parameters (message, icon, title, description).</li>
 *     <li>Add a points document for the rule to the given list.</li>
 *     <li>Return an {@link ItemDescriptor2} describing the message.</li>
 * </ol>
 *
 * @see RuleType
 */
class MessageRuleBuilder {

    /**
     * Constructs and validates a message rule based on the provided rule line
     * and the editable receipt.
     *
     * <p>This method performs several validation steps before building the rule:</p>
     * <ul>
     *     <li>number1 – minimum value required for the rule to trigger</li>
     *     <li>maximum value allowed for the rule to trigger</li>
     *     <li>minimum value of eligible receipt lines</li>
     * </ul>
     *
     * <p>If all conditions are satisfied, the method:</p>
     * <ul>
     *     <li>adds a {@link PointsDocument} for the rule to {@code attrList},</li>
     *     <li>extracts the message body, the icon option, the title and the help description,</li>
     *     <li>and returns the resulting {@link ItemDescriptor2}.</li>
     * </ul>
     *
     * @param line     the rule line used as configuration basis.
     * @param editor   editor instance containing the current receipt state.
     * @param attrList list receiving the created points document.
     * @return an {@link ItemDescriptor2} representing the message or {@code null}
     *         if the rule's prerequisites are not satisfied.
     */
    public static ItemDescriptor2 buildMessageRule(ReceiptLine7 line,
                                                  ReceiptEditor3 editor,
                                                  ArrayList attrList) throws RuleException2 {
        // load the minimum multiplicity from number1
        INumber wielokrotnoscProduktu = line.getUnitPrice();
        // Despite its name this value acts as the upper bound of matching purchases.
        INumber wielokrotnoscWartosci = line.getQuantityValue();
        RuleMatcher matcher = RuleMatcherFactory.createMatcher(line);
        // Both bounds are checked against this one sum; a zero or null bound disables its own
        // check.
        INumber sumaZakupow = Calculator.sumMatchingAmounts(editor,matcher,false);

        // check if minimum condition is fulfilled
        if (isPositive(wielokrotnoscProduktu)) {
            // Purchases equal to the minimum pass.
            if (sumaZakupow.compareTo(wielokrotnoscProduktu) < 0) {
                return null;
            }
        }
        // check if max condition is fulfilled
        if (isPositive(wielokrotnoscWartosci)) {
            // Purchases equal to the maximum still pass; only a strictly higher sum blocks the
            // rule.
            if (sumaZakupow.compareTo(wielokrotnoscWartosci) > 0) {
                return null;
            }
        }
        // check if minimum product value condition is fulfilled
        matcher = RuleMatcherFactory.createMatcher(line,false);
        INumber wartoscZakupow = TNumbersFactory.ZERO;
        // This second pass sums line values with a different matcher, independent of the sum used
        // for the bounds.
        for (int i = 0; i < editor.getLineCount(); i++) {
            boolean itemSummary = editor.isSummaryLine(i);
            if(itemSummary) {
                continue;}
            INumber itemValue = editor.getLineValue(i);
            boolean itemDiscount = editor.isFlagged(i);
            Value2 value1 = editor.getPrimaryValue(i);
            Value2 value2 = editor.getSecondaryValue(i);
            // The per-line flag is passed to the matcher, so flagged lines may match differently
            // from the bounds pass.
            if(!matcher.matches(itemSummary,value1,editor.getLineKey(i), value2, itemDiscount)) {
                continue;}
            wartoscZakupow = wartoscZakupow.add(itemValue);
        }
        // load the total minimum value
        INumber wartoscReguly = line.getLineTotal();
        // Zero or null disables the minimum on matching line values.
        if (isPositive(wartoscReguly)) {
            // compare with the value of products matching the rule
            if (wartoscZakupow.compareTo(wartoscReguly) < 0) {
                return null;
            }
        }
        // extract message parameters
        String komunikat = "";
        // The question mode is the default; only an icon option equal to 1 switches it.
        DialogIcon mode = DialogIcon.QUESTION;
        String tytul = "";
        String pomoc = "";
        // Unknown attribute ids are ignored; when an id repeats, the last occurrence wins.
        for (RuleAttribute attr : (ArrayList<RuleAttribute>) line.getCandidates()) {
            switch (attr.getId()) {

                case 50: // message text
                    komunikat = attr.getText();
                    break;
                case 55: // icon option
                    if(attr.getIntValue() == 1) {
                        mode = DialogIcon.ICON;
                    }
                    break;
                case 70: // title
                    tytul = attr.getText();
                    break;
                case 71: // help description
                    pomoc = attr.getText();
                    break;
            }
        }

        // create the message rule
        attrList.add(RuleFactory2.createRuleFromTransaction(
                line,
                TNumbersFactory.ZERO,
                null,
                null,
                TNumbersFactory.ZERO,
                RuleType.Regula_KomunikatDlaKasjera,
                new ArrayList(),
                1,
                0
        ));

        // Empty strings remain for any of message, title or help that has no attribute.
        return RuleFactory2.newRuleWrapper(line.getProductRef(),komunikat,mode,tytul,pomoc);
    } // buildMessageRule()

    /**
     * Returns {@code true} if the given {@link INumber} is non-null and non-zero.
     * Used internally to avoid repeated null/zero checks.
     *
     * @param value numeric value to evaluate.
     * @return {@code true} if the value exists and is not zero.
     */
    private static boolean isPositive(INumber value) {
        // Negative values also count, so a negative threshold still triggers the comparisons.
        return value != null && !value.isZero();
    } // isPositive

} // class MessageRuleBuilder
