/*
 * Sets the dialog up for a new prompt. It schedules focus on the text field for the input modes
 * that need typing and hides the five side buttons. It then shows the side buttons found in
 * panels, adds every other listed panel to the button bar, and finally starts either the failure
 * display or the normal one.
 */
package unnamed;

import java.awt.EventQueue;

class ShowInputTask implements Runnable {
	final InputType inputMode;
	final ButtonPanel [] panels;
	final boolean clearFirst;
	final CardPaymentDialog dialog;
	
	ShowInputTask(final CardPaymentDialog dialog, final InputType inputBox, final ButtonPanel [] panels, boolean clearFirst) {
		this. dialog = dialog;
		this.inputMode = inputBox;
		this.panels = panels;
		this.clearFirst = clearFirst;
	}
	
	// Ustaw widoczność kluczowych pól
	@Override
	public void run() {
		// ustaw widoczność pola tekstowego na początek
		switch (this.inputMode) {
		// Focus is requested in a later event, so it runs after this task has finished; input
		// modes not listed here leave the field as it is.
		case Num:
		case AlphaNum:
		case Alpha:
		case All:
		case Amount:
		case Password:
		case Capital:
			// zacznij edycję pola tekstowego
			EventQueue.invokeLater(new FocusFieldTask(this));
			break;
		}
		
		// ukryj przyciski z boku
		dialog.okButton.setVisible(false);
		dialog.yesButton.setVisible(false);
		dialog.noButton.setVisible(false);
		dialog.closeButton.setVisible(false);
		dialog.cancelButton.setVisible(false);
		
		// pokaż wybrane przyciski boczne, pozostałe dodaj do paska
		for (ButtonPanel p : this.panels) {
			// Identity checks pick out the side buttons, which are only made visible and are never
			// added to the bar.
			if (p == dialog.okButton ||
				p == dialog.yesButton ||
				p == dialog.noButton ||
				p == dialog.cancelButton ||
				p == dialog.closeButton) {
				p.setVisible(true);
				continue;
			}
			dialog.buttonPanel.add(p);
		}
		
		// clearFirst chooses showFailure in place of beginOperation.
		if (this.clearFirst) {
			dialog.showFailure();
		}
		else {
			dialog.beginOperation();
		}
	}
}
