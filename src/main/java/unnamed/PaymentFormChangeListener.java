/*
 * Validation hooks for a payment form and its currency; throwing PaymentFormSaveException rejects
 * the value.
 */
package unnamed;

public interface PaymentFormChangeListener {
    void validateItem(Value2 item) throws PaymentFormSaveException;

    void validateCurrency(FieldAccessor value) throws PaymentFormSaveException;
}
