/*
 * Leaves OK as the only visible button, then showFailure queues EnableButtonsTask as a later event
 * task.
 */
package unnamed;

class ShowOkState implements Runnable {
	final CardPaymentDialog d;

	ShowOkState(CardPaymentDialog _d) {
		d = _d;
	}

	public void run() {
		d.okButton.setVisible(true);
		d.yesButton.setVisible(false);
		d.noButton.setVisible(false);
		d.closeButton.setVisible(false);
		d.cancelButton.setVisible(false);
		this.d.showFailure();
	}
}
