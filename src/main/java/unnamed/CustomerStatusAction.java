/*
 * Lets the user pick the customer status for the airline ticket from a searchable list of
 * passenger types. A confirmed pick updates both the passenger type model and the status field.
 * Focus then moves to the boarding pass field; cancelling changes nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class CustomerStatusAction
implements ActionListener
{
    final AirlineTicketPanel form;

    CustomerStatusAction(AirlineTicketPanel form)
    {
        this.form = form;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        SearchableTablePanel table = new SearchableTablePanel(new CustomerStatusSelectorModel(this.form), this.form.context, PosKeyDefinitions.accept, IconRegistry.confirm, this.form.cancelKey, IconRegistry.cancel, ApplicationContext.getSettings().getCompactFont(), NonFoodMessages.getInstance().getString("TVEAirlineTicket.Wybierz_status_klienta"), ApplicationContext.getSettings().getTableRowHeight(), ApplicationContext.getSettings().getScrollBarPadding(), this.form.useKeyboard, PosKeyDefinitions.pageUp, PosKeyDefinitions.pageDown);
        this.form.context.showTabDialog(table, true);
        if (!table.isConfirmed()) {
            return;
        }
        // The model index is set from the same selected row as the displayed text, so the stored
        // choice and the shown value agree.
        this.form.ticket.getPassengerTypeModel().setIndex(table.getSelectedRowIndex());
        this.form.statusField.setText(this.form.ticket.getPassengerTypeModel().getSource().getValue(table.getSelectedRowIndex()));
        // Focus follows the form's entry order: status, then boarding pass.
        this.form.boardingPassField.requestFocusInWindow();
    }
}
