package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the card dialog for activation; any exception is dropped without notice.
 */
class ActivateCardAction implements ActionListener {
	final CashRegisterWindow window;

	ActivateCardAction(CashRegisterWindow window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			ApplicationContext.getInstance().showCardDialog(window.dialogs, CardOperation.ACTIVATE);
		} catch (Exception e) {
		}
	}
}
