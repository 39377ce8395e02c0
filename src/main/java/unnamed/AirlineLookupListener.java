/*
 * Handles the airline select button. It either resolves the typed airline code directly or opens a
 * searchable picker. It then writes the chosen airline's text into the field and moves focus to
 * the flight number.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class AirlineLookupListener implements ActionListener {

	final AirlineTicketPanel panel;

	/**
	 * When true, the typed code is never tried and the picker always opens. The panel builds this
	 * listener with true.
	 */
	private boolean useDefaultAirline = false;

	AirlineLookupListener(AirlineTicketPanel owner, boolean useDefaultAirline) {
		panel = owner;

		this.useDefaultAirline = useDefaultAirline;
	}

	public void actionPerformed(ActionEvent e) {

		// Only the text before the first space is used as the code, so a field showing a code
		// followed by a name still resolves. Splitting an empty field yields one empty element, so
		// part[0] always exists.
		final String[] part = panel.airlineField.getText().split("[ ]");

		if (!useDefaultAirline && panel.ticket.selectAirline(part[0].trim())) {

			panel.airlineField.setText(panel.ticket.getAirlineModel()
			                           .getSource().getValue(
			                               panel.ticket.getAirlineModel()
			                               .getIndex()));

			panel.flightNumberField.requestFocusInWindow();

		}
		else {
			final SearchableTablePanel pick = new SearchableTablePanel(new CodeNameSelectorModel(panel), panel.context,
			        PosKeyDefinitions.KEY_OK, IconRegistry.OK,
			        panel.cancelKey, IconRegistry.CANCEL, ApplicationContext.getSettings().getCompactFont(),
			        NonFoodMessages.getInstance().getString("TVEAirlineTicket.Wybierz_linie_lotnicza"),
			        ApplicationContext.getSettings().getTableRowHeight()
			        , ApplicationContext.getSettings().getScrollBarPadding(),
			        panel.useKeyboard, PosKeyDefinitions.KEY_LIST_UP, PosKeyDefinitions.KEY_LIST_DOWN);

			// The picker's result is read after showTabDialog returns. An unconfirmed picker
			// leaves both the selection and the field unchanged.
			panel.context.showTabDialog(pick, true);

			if (pick.isConfirmed()) {

				// The picker's row index is used directly as the airline model index, so both must
				// list airlines in the same order.
				panel.ticket.getAirlineModel().setIndex(pick.getSelectedRowIndex());

				panel.airlineField.setText(panel.ticket.getAirlineModel()
				                           .getSource().getValue(pick
				                               .getSelectedRowIndex()));

				panel.flightNumberField.requestFocusInWindow();
			}
		}
	}

}
