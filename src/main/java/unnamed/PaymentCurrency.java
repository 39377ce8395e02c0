/*
 * Groups the currency found by the record's currencyId with one PaymentAmount per row of its
 * PaymentForms table, reached by index as a RuleLevel.
 */
package unnamed;

import java.util.ArrayList;

public class PaymentCurrency implements RuleLevel {

    private Currency4 currency = null;
    private ArrayList payments = null;

    PaymentCurrency(FieldAccessor currencyInfo, DocumentService5 source) throws ShiftException, DataException {
        currency = source.getCurrency(currencyInfo.getValue("currencyId"));
        payments = new ArrayList();

        ValueList3 paymentForms = currencyInfo.getTable("PaymentForms");

        // All rows are converted eagerly, and a failing row throws, so no object is created.
        for (int j = 0; j < paymentForms.size(); ++j) {
            payments.add(new PaymentAmount((FieldAccessor) paymentForms.getItem(j), source));
        }
    }

    @Override
    public Currency4 getRuleData() {
        return this.currency;
    }

    @Override
    public RuleAmount getItem(int index) {
        return (RuleAmount) payments.get(index);
    }

    @Override
    public int getSize() {
        return payments.size();
    }
}
