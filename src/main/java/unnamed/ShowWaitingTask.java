/*
 * Marks the dialog as waiting and makes its cancel button visible and enabled; HideWaitingTask
 * undoes both button changes.
 */
package unnamed;

class ShowWaitingTask implements Runnable {
	final CardPaymentDialog dialog;
	
	ShowWaitingTask(CardPaymentDialog dialogInstance) {
		this.dialog = dialogInstance;
	}
	
	// Pokaż przycisk anulowania operacji
	@Override
	public void run() {
		dialog.state = DialogResult.WAITING;
		dialog.cancelButton.setVisible(true);
		dialog.cancelButton.setEnabled(true);
	}
}
