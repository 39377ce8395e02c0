package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Edits the flight number in a text dialog, then moves focus on to the airport field.
 */
class FlightNumberAction
implements ActionListener
{
    final AirlineTicketPanel form;

    FlightNumberAction(AirlineTicketPanel paramAirlineTicketPanel)
    {
        this.form = paramAirlineTicketPanel;
    }

    @Override
    public void actionPerformed(ActionEvent paramActionEvent)
    {
        // The current field text is passed as the dialog's starting value.
        TextFieldEdit localTextFieldEdit = new TextFieldEdit(this.form.context, PosKeyDefinitions.accept, IconRegistry.confirm, this.form.cancelKey, IconRegistry.cancel, ApplicationContext.getSettings().getCompactFont(), NonFoodMessages.getInstance().getString("TVEAirlineTicket.Podaj_numer_lotu"), "", this.form.flightNumberField.getText(), this.form.useKeyboard);
        this.form.context.showTabDialog(localTextFieldEdit, true);
        // On cancel the field is untouched and focus does not move.
        if (!localTextFieldEdit.isConfirmed()) {
            return;
        }
        this.form.flightNumberField.setText(localTextFieldEdit.getValue());
        this.form.airportField.requestFocusInWindow();
    }
}
