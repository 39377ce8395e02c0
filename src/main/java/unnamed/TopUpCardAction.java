package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the card dialog for a top-up; any exception is shown to the user and logged.
 */
class TopUpCardAction implements ActionListener {
	final GastroReceiptPanel window;

	TopUpCardAction(GastroReceiptPanel window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			window.dialogs.showTab(ApplicationContext.getInstance().createCardOperationView(window.dialogs, CardOperation.TOPUP), true);
		} catch (Exception e) {
			window.dialogs.showError("", e.toString(), e);
		}
	}
}
