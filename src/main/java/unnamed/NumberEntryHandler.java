/*
 * Applies an accepted number as the panel's quantity: the panel is locked, the quantity set, and
 * the context view refreshed so the new value shows.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class NumberEntryHandler implements NumberAcceptCallback {

    final ReceiptProductPropertyPanel owner;

    NumberEntryHandler(ReceiptProductPropertyPanel vOwner) {
        owner = vOwner;
    }

    @Override
    public void onNumberAccept(INumber val, String txt) {
        owner.setLocked(true);
        owner.setQuantity(val);
        owner.context.refreshView();
    }
}
