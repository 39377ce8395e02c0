/*
 * Enables all five side buttons of the dialog together; their visibility is not changed, so hidden
 * buttons stay hidden.
 */
package unnamed;

class EnableButtonsTask implements Runnable {
	final CardPaymentDialog dialog;
	
	EnableButtonsTask(CardPaymentDialog dialogInstance) {
		this.dialog = dialogInstance;
	}
	
	// uaktywnij przyciski z boku
	public void run() {
		dialog.okButton.setEnabled(true);
		dialog.yesButton.setEnabled(true);
		dialog.noButton.setEnabled(true);
		dialog.closeButton.setEnabled(true);
		dialog.cancelButton.setEnabled(true);
	}
}
