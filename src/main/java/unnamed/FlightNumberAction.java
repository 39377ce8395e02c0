/*
 * Edits the flight number on the airline ticket form in a text dialog prefilled with the current
 * value. Only a confirmed dialog writes the value back. Focus then moves to the airport field,
 * continuing the form's entry order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class FlightNumberAction
implements ActionListener
{
    final AirlineTicketPanel form;

    FlightNumberAction(AirlineTicketPanel form)
    {
        this.form = form;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        TextFieldEdit dialog = new TextFieldEdit(this.form.context, PosKeyDefinitions.accept, IconRegistry.confirm, this.form.cancelKey, IconRegistry.cancel, ApplicationContext.getSettings().getCompactFont(), NonFoodMessages.getInstance().getString("TVEAirlineTicket.Podaj_numer_lotu"), "", this.form.flightNumberField.getText(), this.form.useKeyboard);
        this.form.context.showTabDialog(dialog, true);
        if (!dialog.isConfirmed()) {
            return;
        }
        this.form.flightNumberField.setText(dialog.getValue());
        this.form.airportField.requestFocusInWindow();
    }
}
