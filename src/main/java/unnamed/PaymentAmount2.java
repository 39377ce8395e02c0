package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Klasa enkapsuluje formę płatności ze stanem jej zmiennej typu 
 * {@link INumber} jednocześnie implementując interfejs 
 * {@link PaymentFormValue}.
 *
 */
public class PaymentAmount2 implements PaymentFormValue {

    private INumber amount = TNumbersFactory.ZERO;
    /**
     * Stays zero when the two-argument constructor is used.
     */
    private INumber secondAmount = TNumbersFactory.ZERO;
    private PaymentForm3 form = null;

    /**
     * Konstruktor.
     *
     * @param pform forma płatności
     * @param amount kwota
     * @param maxAmount maksymalna kwota jaka może być rozliczona
     */
    public PaymentAmount2(PaymentForm3 pform, INumber amount, INumber maxAmount) {
        this(pform, amount);
        // Set after delegating so that the shorter constructor leaves the limit at zero.
        secondAmount = maxAmount;
    }

    /**
     * Konstruktor.
     *
     * @param pform forma płatności
     * @param amount kwota
     */
    public PaymentAmount2(PaymentForm3 pform, INumber amount) {
        // The amount is kept as given; null is not replaced.
        this.amount = amount;
        this.form = pform;
    }

    @Override
    public PaymentForm3 getPaymentForm() {
        return form;
    }

    @Override
    public void setAmount(INumber value) {
        amount = value;
    }

    @Override
    public INumber getAmount() {
        return amount;
    }

    @Override
    public INumber getMaxAmount() {
        return secondAmount;
    }
}
