package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the card dialog for a top-up; any exception is dropped without notice.
 */
class TopUpCardAction implements ActionListener {
	final CashRegisterWindow window;

	TopUpCardAction(CashRegisterWindow window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			ApplicationContext.getInstance().showCardDialog(window.dialogs, CardOperation.TOPUP);
		} catch (Exception e) {
		}
	}
}
