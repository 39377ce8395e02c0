/*
 * Shows Yes and No, hides Close and Cancel, then queues EnableButtonsTask through showFailure.
 */
package unnamed;

class ShowYesNoState implements Runnable {
	final CardPaymentDialog d;

	ShowYesNoState(CardPaymentDialog _d) {
		d = _d;
	}

	public void run() {
		d.yesButton.setVisible(true);
		d.noButton.setVisible(true);
		d.closeButton.setVisible(false);
		d.cancelButton.setVisible(false);
		this.d.showFailure();
	}
}
