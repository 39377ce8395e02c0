package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * button listener
 */
class CloseButtonListener7 implements ActionListener {

	/**
	 * creates listener
	 * 
	 * @param view
	 *            view closed by this listener
	 */
	CloseButtonListener7(OutOfStockDialogView view) {
		this.view = view;
	}

	/* interface of ActionListener */
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// setModal closes the window no matter what argument is passed. A ProcessingException
			// is only printed, leaving the window state unchanged.
			view.setModal(false);
		} catch (ProcessingException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * View closed by this listener
	 */
	final OutOfStockDialogView view;
}
