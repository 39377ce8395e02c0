/*
 * Maps the payment form's code to a position in the editor's card-provider array and back,
 * comparing codes without regard to case.
 */
package unnamed;

class ProviderModel implements IndexedSelector {
    final PaymentFormEditor owner;

    ProviderModel(PaymentFormEditor editor) {
        owner = editor;
    }

    @Override
    public StringSource getSource() {
        return new ProviderItems(this);
    }

    @Override
    public int getIndex() {
        int result = -1;
        for (int index = 0; index < owner.cardProviders.length; ++index) {
            // A null form code matches no provider, so the selection falls back to index 0, or to
            // -1 when the array is empty.
            if (owner.cardProviders[index].getCode().equalsIgnoreCase(owner.paymentForm.getCode())) {
                return index;
            }
        }

        // fall back to the first entry when nothing matches
        if (result == -1 && owner.cardProviders.length > 0) {
            result = 0;
        }

        return result;
    }

    @Override
    public void setIndex(int index) {
        // A negative index leaves the code unchanged, and an index past the array's end throws.
        if (index >= 0) {
            owner.paymentForm.setCode(owner.cardProviders[index].getCode());
        }

    }
}
