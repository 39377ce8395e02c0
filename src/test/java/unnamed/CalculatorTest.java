/*
 * Tests discount calculations on receipts built from numbers. The first test spreads a value
 * discount over two lines and checks each unit price. The second drives the multipack calculator
 * through dynamic proxies standing in for the receipt and the rule.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CalculatorTest {

    private static INumber n(String s) {
        return TNumbersFactory.createNumber(s);
    }

    /**
     * The line value is price times quantity rounded to two places; the price also fills the
     * constructor's other price arguments.
     */
    private static ReceiptPosition2 line(int index, String qty, String price) {
        INumber value = n(price).multiply(n(qty)).round(2);
        return new ReceiptPosition2(n(qty), n(price), value, n(price), n(price), index, UUID.randomUUID());
    }

    @Test
    void valueDiscountIsSplitInProportionAndSumsToTheTarget() {
        ArrayList positions = new ArrayList();
        positions.add(line(0, "2", "5.00"));
        positions.add(line(1, "3", "10.00"));

        // Allocates a 4.00 discount over the two lines and returns the resulting DayLine entries.
        ArrayList lines = Calculator.allocateDiscount(positions, new ArrayList(), n("4.00"), VdprMode.VDPR_STANDARD, true);

        // 4.00 over line values 10.00 and 30.00: 1.00 and 3.00, i.e. 0.50 and 1.00 a unit
        assertEquals(0, Calculator.sumDayAmounts(lines).compareTo(n("4.00")), Calculator.sumDayAmounts(lines).toString());
        // Each line's unit share is checked: 1.00 over 2 units gives 0.50, and 3.00 over 3 units
        // gives 1.00.
        for (Object o : lines) {
            DayLine dayLine = (DayLine) o;
            assertEquals(dayLine.itemIndex == 0 ? "0.50" : "1.00", dayLine.price.toStringFormatted("0.00"));
        }
    }

    /**
     * A proxy that returns null for a boolean or int method would fail when the value is unboxed,
     * so those types get false and 0.
     */
    private static Object answer(Class<?> type) {
        return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
    }

    /**
     * A multipack rule (every 2 pieces one action worth 1.00) for products A and B, limited to one
     * action in all (parameter 9): 2 pieces of each get the one action, on the cheaper A, and B none.
     */
    @Test
    void multipackActionLimitIsSharedByTheRulesProducts() throws Exception {
        String[] codes = {"A", "B"};
        INumber[] prices = {n("5.00"), n("6.00")};
        UUID uuid = UUID.randomUUID();
        // Each of the two receipt lines has quantity 2 and is valued at price × 2, giving 10.00
        // for A and 12.00 for B. Any method not listed falls back to answer.
        ReceiptEditor3 receipt = (ReceiptEditor3) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {ReceiptEditor3.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "getLineCount":
                            return 2;
                        case "getPaymentState":
                            return VdprMode.VDPR_STANDARD;
                        case "isFlagged":
                            return true;
                        case "getLineKey":
                        case "getItemName":
                            return codes[(Integer) a[0]];
                        case "getLineQuantity":
                            return n("2");
                        case "getLinePrice":
                            return prices[(Integer) a[0]];
                        case "getLineValue":
                        case "getLineNet":
                        case "getLineTotal":
                            return prices[(Integer) a[0]].multiply(n("2"));
                        case "getLineTax":
                        case "getLineDiscountRate":
                            return TNumbersFactory.ZERO;
                        case "getLineUuid":
                            return uuid;
                        default:
                            return answer(m.getReturnType());
                    }
                });
        ArrayList<ProductLine4> products = new ArrayList<>();
        products.add(new ProductLine4(null, "A", 0, null, null, null));
        products.add(new ProductLine4(null, "B", 0, null, null, null));
        // The rule's children are the two products, and only attribute 9 exists, with value "1".
        // Every other child index gives null.
        ReceiptLine7 rule = (ReceiptLine7) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {ReceiptLine7.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "isSelected":
                            return true;
                        case "getIndex":
                            return 2;
                        case "getUnitPrice":
                            return n("1.00");
                        case "getChildren":
                            return products;
                        case "getChildAt":
                            return (Integer) a[0] == 9 ? new RuleAttribute(9, null, "1") : null;
                        default:
                            return answer(m.getReturnType());
                    }
                });
        // The amounts map is keyed by line index and matches the line values of the receipt.
        AmountMap amounts = new AmountMap();
        amounts.setAmount(0, n("10.00"));
        amounts.setAmount(1, n("12.00"));

        // The calculation runs with a logger that discards output; its items are the actions
        // granted.
        List results = BulkDiscountCalculator.calculate(rule, receipt, amounts, false, LoggerFactory.createNullLogger()).getItems();

        assertEquals(1, results.size());
        // With the limit of one, a single result with a count of 1 is expected.
        assertEquals(1, ((PointsDocument) results.get(0)).getCount());
    }
}
