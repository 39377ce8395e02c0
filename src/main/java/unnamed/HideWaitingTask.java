/*
 * Marks the dialog as waiting and makes its cancel button hidden and disabled, undoing the button
 * changes made by ShowWaitingTask.
 */
package unnamed;

class HideWaitingTask implements Runnable {
	final CardPaymentDialog dialog;
	
	HideWaitingTask(CardPaymentDialog dialogInstance) {
		this.dialog = dialogInstance;
	}
	
	// Ukryj przycisk anulowania operacji
	@Override
	public void run() {
		dialog.state = DialogResult.WAITING;
		dialog.cancelButton.setVisible(false);
		dialog.cancelButton.setEnabled(false);
	}
}
