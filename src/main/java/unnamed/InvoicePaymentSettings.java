package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Payment form rules of a VAT invoice: the level of a payment form the invoice may be switched to.
 * A card form has level 1 (a fiscal invoice may not be moved onto a payment card), any other
 * form 0.
 */
public class InvoicePaymentSettings {

    public InvoicePaymentSettings getRules() {
        return this;
    }

    /**
     * Level of the payment form with the given id, read from the payment forms of the database;
     * an unknown form has level 0.
     */
    public int getRuleLevel(Value2 paymentFormId) throws MessageException {
        PaymentForm3 form = MainApplication.getDatabase().getDiscounts().findItem(paymentFormId);
        if (form != null && form.getType() == PaymentFormType.CARD) {
            return 1;
        }
        return 0;
    }
}
