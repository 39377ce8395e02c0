/*
 * Holds one payment-form line read from a record: its Value and ValueInCurrency amounts, plus the
 * payment form resolved through the document service.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PaymentAmount implements RuleAmount {

    private INumber value;
    private INumber valueInCurrency;
    private PaymentForm3 paymentForm;

    PaymentAmount(FieldAccessor ds, DocumentService5 source) throws ShiftException, DataException {
        value = TNumbersFactory.createNumber(ds.getBigDecimal("Value"));
        valueInCurrency = TNumbersFactory.createNumber(ds.getBigDecimal("ValueInCurrency"));
        // A failed lookup surfaces as a ShiftException from the constructor.
        paymentForm = source.getPaymentForm(ds.getValue("PaymentFormId"));
    }

    @Override
    public PaymentForm3 getUnit() {
        return paymentForm;
    }

    /**
     * Returns the base Value amount; getMaxValue below returns the ValueInCurrency amount.
     */
    @Override
    public INumber getMinValue() {
        return value;
    }

    @Override
    public INumber getMaxValue() {
        return valueInCurrency;
    }
}
