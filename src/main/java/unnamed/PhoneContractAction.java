package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Akcja CRM "UmowaAbonamentTel" panelu akcji CRM. Umowy są tworzone z szablonów (ContractCreator), ale program
 * nie ma ustawień szablonów umów ani biura, więc akcja informuje użytkownika, że szablony umów nie
 * są skonfigurowane.
 */
class PhoneContractAction implements ActionListener {

	private GastroReceiptPanel window = null;

	public PhoneContractAction(GastroReceiptPanel parentFrame) {
		window = parentFrame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		window.dialogs.showMessage("Umowa abonamentu telefonicznego", "Szablony umów nie są skonfigurowane.");
	}

}
