/*
 * When run, hides the dialog and then marks it busy, in that order.
 */
package unnamed;

class CloseDialogTask implements Runnable {
	final CardPaymentDialog dialog;
	
	CloseDialogTask(CardPaymentDialog dialogInstance) {
		this.dialog = dialogInstance;
	}
	
	// Ukryj dialog
	public void run() {
		dialog.setVisible(false);
		dialog.busy = true;
	}
}
