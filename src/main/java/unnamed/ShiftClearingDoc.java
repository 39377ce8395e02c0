/*
 * Builds a shift clearing document from one record. Cashier and operator are resolved through the
 * document service, and the document time, total and shift id are read directly. Each row of its
 * CurrencyInfo table becomes one PaymentCurrency. RuleContext exposes these under other names,
 * with currencies reached by index.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ShiftClearingDoc implements RuleContext {

    private ArrayList currencyInfos = new ArrayList();

    private Operator2 cashier;
    private Operator2 operator;

    private CalendarDate docTime;
    private INumber total;
    private Value2 shiftId;

    ShiftClearingDoc(FieldAccessor dr, DocumentService5 source) throws ShiftException, DataException {
        cashier = source.getOperator(dr.getValue("cashierid"));
        operator = source.getOperator(dr.getValue("operatorid"));
        docTime = DateFactory.fromDate(dr.getDate("DocTime"));
        total = TNumbersFactory.createNumber(dr.getBigDecimal("total"));
        shiftId = dr.getValue("shiftId");

        ValueList3 currencies = dr.getTable("CurrencyInfo");
        // Currencies and their payment forms are all built eagerly, and any failing row aborts
        // construction with its exception.
        for (int i = 0; i < currencies.size(); ++i) {
            currencyInfos.add(new PaymentCurrency((FieldAccessor) currencies.getItem(i), source));
        }
    }

    @Override
    public int getCount() {
        return currencyInfos.size();
    }

    /**
     * Returns the cashier; getSettings returns the operator, getRule the shift id and getValue the
     * total.
     */
    @Override
    public Operator2 getDescription() {
        return cashier;
    }

    @Override
    public RuleLevel getItem(int index) {
        return (RuleLevel) currencyInfos.get(index);
    }

    @Override
    public CalendarDate getDate() {
        return docTime;
    }

    @Override
    public Operator2 getSettings() {
        return operator;
    }

    @Override
    public Value2 getRule() {
        return shiftId;
    }

    @Override
    public INumber getValue() {
        return total;
    }
}
