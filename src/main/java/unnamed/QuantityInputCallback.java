package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Takes the quantity entered for the set: a rejected value (zero or negative) leaves the set
 * without quantity, an accepted one is kept and shown on the quantity button.
 */
class QuantityInputCallback implements NumberAcceptCallback {

    final QuantityActionListener owner;

    QuantityInputCallback(QuantityActionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onNumberAccept(INumber number, String optionalName) {
        SetConfiguratorPanel panel = owner.owner;
        if (number == null || panel.validateQuantity(number)) {
            return;
        }
        panel.quantity = number;
        panel.quantityButton.setText(number.toStringFormattedNoTrailingZeros(3));
    }
}
