package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Akcja CRM "SprzedazRtv" panelu akcji CRM. Umowy są tworzone z szablonów (ContractCreator), ale program
 * nie ma ustawień szablonów umów ani biura, więc akcja informuje użytkownika, że szablony umów nie
 * są skonfigurowane.
 */
class RtvSaleAction implements ActionListener {

	private GastroReceiptPanel window = null;

	public RtvSaleAction(GastroReceiptPanel parentFrame) {
		window = parentFrame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		window.dialogs.showMessage("Sprzedaż RTV", "Szablony umów nie są skonfigurowane.");
	}

}
