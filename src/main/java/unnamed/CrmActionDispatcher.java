/*
 * Runs the CRM action named by a panel command against the receipt panel that the constructor
 * receives. Any hotkey suffix after the first hyphen is dropped before the name is compared.
 */
package unnamed;

import java.awt.event.ActionEvent;

/** Obsluga akcji z przyciskow panelu akcji CRM
 * */
class CrmActionDispatcher implements ActionHandler3 {

	private GastroReceiptPanel window = null;

	public CrmActionDispatcher(GastroReceiptPanel parentFrame) {
		window = parentFrame;
	}

	@Override
	public void handle(String cmd, String[] args, ActionEvent e) {
		String act = cmd;
		//dla przyciskow klawiaturowych - discard -hotKey
		if (cmd.contains("-")) {
			// Example: "SprzedazRtv-F5" becomes "SprzedazRtv"; a command with no hyphen is used as
			// it is.
			act = cmd.substring(0, cmd.indexOf("-"));
		}


		// Names are compared without regard to case, and a name matching neither branch does
		// nothing.
		if (act.compareToIgnoreCase("UmowaAbonamentTel") == 0) {
			new PhoneContractAction(window).actionPerformed(null);

		} else if (act.compareToIgnoreCase("SprzedazRtv") == 0) {
			 new RtvSaleAction(window).actionPerformed(null);
		}
		
	}

}
