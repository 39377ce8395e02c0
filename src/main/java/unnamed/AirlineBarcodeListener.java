/*
 * Fills the airline ticket form from a scanned boarding-pass barcode. The parsed airport, the
 * first flight's airline and number, and the pass number are pushed into the panel's ticket
 * editor, and then the text fields are refreshed from the editor's selection models. A parse or
 * lookup failure is logged and skips the remaining steps. The dialog is relaid out and
 * boarding-pass focus is queued in every case.
 */
package unnamed;

import java.awt.EventQueue;
import java.util.logging.Level;

class AirlineBarcodeListener implements MatchPredicate {

	final AirlineTicketPanel panel;

	AirlineBarcodeListener(AirlineTicketPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean matches(String barcode) {

		panel.context.getLogger().log(Level.FINE, "TVEAirlineTicket.notifyBarcode: " + barcode);

		try {
			BoardingPassData info = BoardingPassParser.parse(barcode);

			panel.ticket.selectAirport(info.getAirportCode());
			// Only the first flight of the parsed pass is used. An empty flights array throws
			// here, and the catch below handles it.
			panel.ticket.selectAirline(info.getFlights()[0].getAirlineCode());
			panel.ticket.setCompanyName(info.getFlights()[0].getFlightNumber());
			panel.ticket.setTaxId(info.getBoardingPassNumber());

			int pos = panel.ticket.getAirlineModel().getIndex();
			if (pos >= 0)
				panel.airlineField.setText(panel.ticket.getAirlineModel().getSource().getValue(pos));

			pos = panel.ticket.getAirportModel().getIndex();
			if (pos >= 0)
				panel.airportField.setText(panel.ticket.getAirportModel().getSource().getValue(pos));

			// The status field is left as it is when no status is selected.
			pos = panel.ticket.getPassengerTypeModel().getIndex();
			if (pos >= 0)
				panel.statusField.setText(panel.ticket.getPassengerTypeModel().getSource().getValue(pos));
			panel.flightNumberField.setText(panel.ticket.getCompanyName());
			panel.boardingPassField.setText(panel.ticket.getTaxId());

		}
		catch (Throwable e) {
			panel.context.getLogger().log(Level.SEVERE, "[TVEAirlineTicket.notifyBarcode()]", e);
		}

		if (panel.dialog != null)
			panel.dialog.relayout();

		// The focus request is queued on the event queue, so it runs after the current event has
		// been handled.
		EventQueue.invokeLater(new BarcodeFocusRunnable(this));

		return true;
	}
}
