/*
 * Shows Close instead of Yes, No and Cancel, then disables every control; OK stays as it was.
 */
package unnamed;

class ShowCloseWaitState implements Runnable {
	final CardPaymentDialog d;

	ShowCloseWaitState(CardPaymentDialog _d) {
		d = _d;
	}

	public void run() {
		d.yesButton.setVisible(false);
		d.noButton.setVisible(false);
		d.cancelButton.setVisible(false);
		d.closeButton.setVisible(true);
		this.d.beginOperation();
	}
}
