/*
 * Maps the payment form's external id to a position in the editor's card-type array and back,
 * matching names without regard to case.
 */
package unnamed;

class CardTypeModel implements IndexedSelector {
    final PaymentFormEditor owner;

    CardTypeModel(PaymentFormEditor editor) {
        owner = editor;
    }

    @Override
    public StringSource getSource() {
        return new CardTypeItems(this);
    }

    @Override
    public int getIndex() {
        String externalId = owner.paymentForm.getExternalId();
        // An empty id is replaced by a fixed name before matching. If nothing matches, the index
        // falls back to 0, or to -1 when the array is empty.
        if (externalId.length() == 0) {
            externalId = "Spoof";
        }

        int result = -1;
        for (int index = 0; index < owner.cardTypes.length; ++index) {
            if (owner.cardTypes[index].getName().equalsIgnoreCase(externalId)) {
                return index;
            }
        }

        // fall back to the first entry when nothing matches
        if (result == -1 && owner.cardTypes.length > 0) {
            result = 0;
        }

        return result;
    }

    @Override
    public void setIndex(int index) {
        // A negative index leaves the external id unchanged, and an index past the array's end
        // throws.
        if (index >= 0) {
            owner.paymentForm.setExternalId(owner.cardTypes[index].getName());
        }

    }
}
