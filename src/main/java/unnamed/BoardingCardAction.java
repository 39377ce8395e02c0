/*
 * Edits the boarding pass number on the airline ticket form in a text dialog prefilled with the
 * field's current value. The value is written back only when the dialog is confirmed; cancelling
 * leaves the field unchanged. Unlike the other form actions, this one does not move focus
 * afterward.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class BoardingCardAction
implements ActionListener
{
    final AirlineTicketPanel form;

    BoardingCardAction(AirlineTicketPanel form)
    {
        this.form = form;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        TextFieldEdit dialog = new TextFieldEdit(this.form.context, PosKeyDefinitions.accept, IconRegistry.confirm, this.form.cancelKey, IconRegistry.cancel, ApplicationContext.getSettings().getCompactFont(), NonFoodMessages.getInstance().getString("TVEAirlineTicket.Podaj_numer_karty_pokladowej"), "", this.form.boardingPassField.getText(), this.form.useKeyboard);
        this.form.context.showTabDialog(dialog, true);
        if (!dialog.isConfirmed()) {
            return;
        }
        this.form.boardingPassField.setText(dialog.getValue());
    }
}
