package unnamed;

class ResetLayoutTask implements Runnable {
	final CardPaymentDialog dialog;
	
	ResetLayoutTask(final CardPaymentDialog dialog) {
		this.dialog = dialog;
	}
	
	// Ustaw widoczność kluczowych pól
	@Override
	public void run() {
		// wyrzuć z paska wszystkie przyciski poza przyciskiem anulowania
		for (ButtonPanel p : dialog.menuButtons) {
			// The cancel button is kept in the bar; every other menu button is removed.
			if (p == dialog.cancelButton) continue;
			dialog.buttonPanel.remove(p);
		}
		
		// ukryj boczne przyciski
		dialog.okButton.setVisible(false);
		dialog.yesButton.setVisible(false);
		dialog.noButton.setVisible(false);
		dialog.cancelButton.setVisible(false);
		dialog.inputField.setVisible(false);
		// Only the close button is shown after the reset, then the operation starts again.
		dialog.closeButton.setVisible(true);
		
		dialog.beginOperation();
	}
}
