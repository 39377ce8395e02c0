/*
 * Lets a keyboard command act like a click on the date picker button by calling each of its
 * ActionListeners directly.
 */
package unnamed;

import java.awt.event.ActionListener;

/**
 * Obsługa przycisku wywołującego akcje przycisku daty
 */
class ClickFormulaButtonAction implements CommandHandler {

	private final PriceMarkdownTransferEditor owner;

	/*package*/ClickFormulaButtonAction( PriceMarkdownTransferEditor owner ) {
		this.owner = owner;
	}

	@Override
	public void execute( BaseMainAppFrame window ) {

		// Uruchomienie z klawiatury przycisku
		ActionListener[] listeners = owner.dateSpinner.getPickerButton().getActionListeners();
		for( ActionListener listener : listeners ) {
			// A null event is passed, so each listener must work without reading the event object.
			listener.actionPerformed( null );
		}
	}

}
