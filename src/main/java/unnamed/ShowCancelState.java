/*
 * Leaves Cancel as the only visible button, then beginOperation disables every button and the
 * input field.
 */
package unnamed;

class ShowCancelState implements Runnable {
	final CardPaymentDialog d;

	ShowCancelState(CardPaymentDialog _d) {
		d = _d;
	}

	public void run() {
		d.okButton.setVisible(false);
		d.yesButton.setVisible(false);
		d.noButton.setVisible(false);
		d.closeButton.setVisible(false);
		d.cancelButton.setVisible(true);
		this.d.beginOperation();
	}
}
