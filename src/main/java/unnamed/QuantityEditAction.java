/*
 * Opens a number input for the held quantity when the action fires. Once a number is accepted, it
 * stores the number in the quantity holder and shows it on the card panels view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.utilities.numbers.INumber;

class QuantityEditAction implements NumberAcceptCallback, ActionListener {

    DeliveryVisualEditor owner;
    QuantityHolder quantityHolder = null; // obsługa edycji ustalonej ilości

    QuantityEditAction( DeliveryVisualEditor wlasciciel, QuantityHolder quantityHolder ) {
        this.owner = wlasciciel;
        this.quantityHolder = quantityHolder;
    }

    @Override
    public void onNumberAccept( INumber value, String countName ) {
        quantityHolder.setQuantity( value );
        owner.cardPanelsView.setValue( value );
    }

    @Override
    public void actionPerformed( ActionEvent ae ) {
        // The current quantity is the start value, and this object receives the accepted number.
        // The remaining arguments are passed to the input as given.
        ApplicationContext.getInstance().getNumberInput(
                owner.session,
                owner.numberLabel,
                DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Ilosc" ),
                quantityHolder.getQuantity(),
                this,
                3,
                6, false, false, false, true, true );
    }
}
