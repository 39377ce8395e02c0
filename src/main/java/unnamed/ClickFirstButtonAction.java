package unnamed;

import java.awt.event.ActionListener;

/**
 * Obsługa przycisku wywołującego akcje przycisku daty wystawienia
 */
class ClickFirstButtonAction implements CommandHandler {

	private final ReclamationDocumentPanel owner;

	/*package*/ClickFirstButtonAction( ReclamationDocumentPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void execute( BaseMainAppFrame window ) {

		//Uruchomienie z klawiatury przycisku
		ActionListener[] listeners = owner.issueDate.getPickerButton().getActionListeners();
		for( ActionListener listener : listeners ) {
			listener.actionPerformed( null );
		}
	}
}
