package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Opens the lookup for the focused field of the airline keyboard panel when a key is released. The
 * component is compared against the owner's panel fields, not against form.
 */
class FunctionKeyHandler3
implements KeyScope
{
    final AirlineKeyboardPanel owner;
    final AirlineTicketPanel form;

    FunctionKeyHandler3(AirlineKeyboardPanel owner, AirlineTicketPanel form)
    {
        this.owner = owner;
        this.form = form;
    }

    @Override
    public boolean handleKey(Component component, int id, KeyEvent event)
    {
        if (id == KeyEvent.KEY_RELEASED) {
            if (component == this.owner.panel.airlineField) {
                // false means the airline listener is not told to skip a lookup.
                new AirlineLookupListener(this.owner.panel, false).actionPerformed(null);
            }
            if (component == this.owner.panel.airportField) {
                // With skipLookup false, a typed airport code that matches directly is accepted
                // without opening the list.
                new AirportLookupAction(this.owner.panel, false).actionPerformed(null);
            }
            if (component == this.owner.panel.statusField) {
                new CustomerStatusAction(this.owner.panel).actionPerformed(null);
            }
        }
        // true is returned for every event, whether or not the component matched a lookup field.
        return true;
    }
}
