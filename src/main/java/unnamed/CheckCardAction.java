package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the card dialog for a check; any exception is shown to the user and logged.
 */
class CheckCardAction implements ActionListener {
	final GastroReceiptPanel window;

	CheckCardAction(GastroReceiptPanel window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			window.dialogs.showTab(ApplicationContext.getInstance().createCardOperationView(window.dialogs, CardOperation.CHECK), true);
		} catch (Exception e) {
			window.dialogs.showError("", e.toString(), e);
		}
	}
}
