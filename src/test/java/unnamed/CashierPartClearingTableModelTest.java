/*
 * Checks that the clearing table model, built over a cashier's shift of two sale parts, adds the
 * amounts typed as taken into one overall total and splits it into cash and other payouts. Sale
 * parts, items, currencies, payment forms and the shift are all dynamic proxies that answer from
 * name-value tables, so the model sees only the getters the test fills in.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import pl.com.galnolix.pcpos7.application.main.CashierEntry;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CashierPartClearingTableModelTest {

    /**
     * Builds a proxy whose methods answer from alternating name/value arguments, and a method
     * missing from the table returns null. An array value is indexed by the call's first argument,
     * so getItem(i) or getPart(i) returns element i while getIndex returns the plain count. A
     * primitive-returning method left out would fail on null unboxing.
     */
    private static Object stub(Class<?> type, Object... nameValue) {
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i < nameValue.length; i += 2) {
            values.put((String) nameValue[i], nameValue[i + 1]);
        }
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (p, m, a) -> {
            Object v = values.get(m.getName());
            return v instanceof Object[] ? ((Object[]) v)[(Integer) a[0]] : v;
        });
    }

    /**
     * The default currency gets id 1 and name PLN, the other gets id 2 and EUR, each with the
     * given rate. getIndex is the item count, so the model can walk every item.
     */
    private static SalePart part(boolean isDefault, String rate, Object... items) {
        Currency4 currency = (Currency4) stub(Currency4.class, "isDefault", isDefault, "getRate", TNumbersFactory.createNumber(rate),
                "getId", UdrIdFactoryProvider.create().intId(isDefault ? 1 : 2), "getName", isDefault ? "PLN" : "EUR");
        return (SalePart) stub(SalePart.class, "getPartKey", currency, "getIndex", items.length, "getItem", items);
    }

    /**
     * The payment form of the given kind is answered under getTaxGroup and the amount under
     * getDeposit. The form's id is the enum ordinal.
     */
    private static SaleItem5 item(PaymentFormType type, String deposit) {
        PaymentForm3 form = (PaymentForm3) stub(PaymentForm3.class, "getKind", type, "getName", type.name(),
                "getId", UdrIdFactoryProvider.create().intId(type.ordinal()));
        return (SaleItem5) stub(SaleItem5.class, "getTaxGroup", form, "getDeposit", TNumbersFactory.createNumber(deposit));
    }

    @Test
    void amountsTakenCountInTheCashAndOtherPayoutTotals() throws Exception {
        // The default-currency part holds 100 cash and 50 card. The second part, at rate 4.30,
        // holds 20 card.
        SalePart[] parts = {part(true, "1", item(PaymentFormType.CASH, "100"), item(PaymentFormType.CARD, "50")),
                part(false, "4.30", item(PaymentFormType.CARD, "20"))};
        CashierEntry operator = new CashierEntry();
        operator.setShift((SaleDocument2) stub(SaleDocument2.class, "getIndex", parts.length, "getPart", parts,
                "getUpdated", UdrIdFactoryProvider.create().intId(7), "getApprover", DateFactory.fromMillis(0)));
        CashierPartClearingTableModel model = new CashierPartClearingTableModel(operator, UdrIdFactoryProvider.create().intId(1));
        // rows: open-part cash, open-part card, closed-part card
        model.setValueAt("10", 0, 1);
        model.setValueAt("5", 1, 1);
        model.setValueAt("2", 2, 1);

        // Expected: 10 cash plus 5 card at rate 1, and 2 at rate 4.30 is 8.60. So Total is 10 + 5
        // + 8.60 = 23.60, cash 10.00 and other 5 + 8.60 = 13.60.
        FieldAccessor report = model.buildReport(null);
        assertEquals("23.60 10.00 13.60", TNumbersFactory.createNumber(report.getBigDecimal("Total")).toStringFormatted("0.00") + " "
                + TNumbersFactory.createNumber(report.getBigDecimal("TotalCashOut")).toStringFormatted("0.00") + " "
                + TNumbersFactory.createNumber(report.getBigDecimal("TotalOtherOut")).toStringFormatted("0.00"));
    }
}
