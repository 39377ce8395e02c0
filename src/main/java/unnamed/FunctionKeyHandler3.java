package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Key scope for the airline ticket form: on key release in one of the three lookup fields it runs
 * that field's lookup action against the owner's ticket panel.
 */
class FunctionKeyHandler3
implements KeyScope
{
    final AirlineKeyboardPanel owner;
    final AirlineTicketPanel form;

    FunctionKeyHandler3(AirlineKeyboardPanel paramAirlineKeyboardPanel, AirlineTicketPanel paramAirlineTicketPanel)
    {
        this.owner = paramAirlineKeyboardPanel;
        this.form = paramAirlineTicketPanel;
    }

    @Override
    public boolean handleKey(Component paramComponent, int id, KeyEvent paramKeyEvent)
    {
        // 402 = KeyEvent.KEY_RELEASED
        if (id == 402) {
            if (paramComponent == this.owner.panel.airlineField) {
                new AirlineLookupListener(this.owner.panel, false).actionPerformed(null);
            }
            if (paramComponent == this.owner.panel.airportField) {
                new AirportLookupAction(this.owner.panel, false).actionPerformed(null);
            }
            if (paramComponent == this.owner.panel.statusField) {
                new CustomerStatusAction(this.owner.panel).actionPerformed(null);
            }
        }
        // Always reports the key as handled, whatever the event type or component.
        return true;
    }
}
