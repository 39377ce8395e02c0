/*
 * Key bindings for the airline ticket dialog that route the OK key definitions to a handler built
 * with the panel.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

@SuppressWarnings("serial")
class AirlineKeyboardPanel extends ReceiptKeyBindings {

	final AirlineTicketPanel panel;

	public AirlineKeyboardPanel(AirlineTicketPanel panel) {
		this.panel = panel;
		super.addBindings(PosKeyDefinitions.OK.getKeys(), new FunctionKeyHandler3(this,
		         panel));
	}
}
