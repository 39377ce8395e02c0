package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Payment with loyalty points (rule type Regula_PlatnoscPunktami). The rule holds the same
 * parameters as a points discount (RuleDetailsPanel shows them together): getUnitPrice points are
 * worth getQuantityValue in money, getLineTotal is the lowest receipt value and getLineDiscount
 * the limit of one payment; the money value of the points is worked out as for the points
 * discount (DiscountFacade.calculateDiscount).
 */
class PointsPaymentProcessor {

    /**
     * The part of amount the card's points can pay under the rule; zero when the rule does not
     * activate (receipt below the lowest value, too few points) or cannot be calculated.
     */
    static INumber calculatePayment(ReceiptEditor3 editor, ReceiptLine7 rule, INumber amount, INumber points) {
        try {
            DiscountRecord record = new DiscountRecord(TNumbersFactory.ZERO, TNumbersFactory.ZERO,
                    UdrIdFactoryProvider.create().nextId());
            AmountSummary2 offer = DiscountFacade.calculateDiscount(rule, editor, points, record,
                    editor.getPaymentState());
            if (offer == null || !offer.getDiscount().isPositive()) {
                return TNumbersFactory.ZERO;
            }
            INumber value = offer.getDiscount();
            // The payment never exceeds the amount that is to be paid.
            if (amount != null && value.compareTo(amount) > 0) {
                value = amount;
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return TNumbersFactory.ZERO;
        }
    }

    /**
     * Puts the points payment on the receipt as a points consumption document of the rule: the
     * paid value, the points it uses and the balance left on the card.
     */
    static void applyPayment(ReceiptLine7 rule, ReceiptEditor3 editor, INumber amount, INumber points) throws PaymentException {
        INumber value = calculatePayment(editor, rule, amount, points);
        if (!value.isPositive()) {
            throw new PaymentException("Nie spe\u0142niono warunk\u00f3w p\u0142atno\u015bci punktami.");
        }
        // Points used: value * points per unit / money per unit, rounded up to whole points.
        INumber used = value.multiply(rule.getUnitPrice()).divide(rule.getQuantityValue(), 0, NumberRoundingMode.UP);
        if (used.compareTo(points) > 0) {
            used = points;
        }
        PointsDocument payment = RuleFactory2.createConsumptionRuleFromTx(rule, editor.getCardNumber(), null,
                RuleType.Regula_PlatnoscPunktami, value, used, null, points.subtract(used), new ArrayList<DiscountSpec>());
        editor.getPointsDocuments().add(payment);
        editor.refreshTotals();
    }
}
