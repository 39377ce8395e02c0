/*
 * Mutable quantity holder that the quantity edit action reads and sets. The constructor's value
 * replaces the zero initializer at once.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Obsługa ilości.
 */
class QuantityHolder {

    private INumber quantity = TNumbersFactory.ZERO;
    DeliveryVisualEditor owner;

    public QuantityHolder( DeliveryVisualEditor wlasciciel, INumber ilosc ) {
        this.owner = wlasciciel;
        this.quantity = ilosc;
    }

    public void setQuantity( INumber value ) {
        quantity = value;
    }

    public INumber getQuantity() {
        return quantity;
    }
}
