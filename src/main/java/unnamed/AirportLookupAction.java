/*
 * Resolves the airport typed on the airline ticket form. The first word of the field is tried as a
 * direct match through the ticket's airport model. The searchable airport list opens only when
 * lookup is skipped or that match fails. A direct match or a confirmed pick writes the model's
 * text back into the field and moves focus on to the status field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class AirportLookupAction
implements ActionListener
{
    /**
     * When true, the direct match is never tried and the selection dialog always opens.
     */
    private boolean skipLookup = false;
    final AirlineTicketPanel form;

    AirportLookupAction(AirlineTicketPanel form, boolean skipLookup)
    {
        this.form = form;
        this.skipLookup = skipLookup;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Only the first space-separated word is matched, so "WAW Warsaw" is looked up as "WAW".
        String[] arrayOfString = this.form.airportField.getText().split("[ ]");
        // The skip flag is tested first, so selectAirport is not called at all when lookup is
        // skipped.
        if ((!this.skipLookup) && (this.form.ticket.selectAirport(arrayOfString[0].trim()))) {
            this.form.airportField.setText(this.form.ticket.getAirportModel().getSource().getValue(this.form.ticket.getAirportModel().getIndex()));
            this.form.statusField.requestFocusInWindow();
            return;
        }
        SearchableTablePanel selector = new SearchableTablePanel(new AirportSelectorModel(this.form), this.form.context, PosKeyDefinitions.accept, IconRegistry.confirm, this.form.cancelKey, IconRegistry.cancel, ApplicationContext.getSettings().getCompactFont(), NonFoodMessages.getInstance().getString("TVEAirlineTicket.Wybierz_lotnisko"), ApplicationContext.getSettings().getTableRowHeight(), ApplicationContext.getSettings().getScrollBarPadding(), this.form.useKeyboard, PosKeyDefinitions.pageUp, PosKeyDefinitions.pageDown);
        this.form.context.showTabDialog(selector, true);
        // Cancelling leaves both the field text and the model index as they were.
        if (!selector.isConfirmed()) {
            return;
        }
        // The model index is set before the text, so the selected index and the displayed value
        // come from the same row.
        this.form.ticket.getAirportModel().setIndex(selector.getSelectedRowIndex());
        this.form.airportField.setText(this.form.ticket.getAirportModel().getSource().getValue(selector.getSelectedRowIndex()));
        this.form.statusField.requestFocusInWindow();
    }
}
