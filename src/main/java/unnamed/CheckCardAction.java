package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the card dialog for a check; any exception is dropped without notice.
 */
class CheckCardAction implements ActionListener {
	final CashRegisterWindow window;

	CheckCardAction(CashRegisterWindow window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			ApplicationContext.getInstance().showCardDialog(window.dialogs, CardOperation.CHECK);
		} catch (Exception e) {
		}
	}
}
