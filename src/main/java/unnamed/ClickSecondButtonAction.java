package unnamed;

import java.awt.event.ActionListener;

/**
 * Obsługa przycisku wywołującego akcje przycisku daty końcowej
 */
class ClickSecondButtonAction implements CommandHandler {

	private final ReclamationDocumentPanel owner;

	/*package*/ClickSecondButtonAction( ReclamationDocumentPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void execute( BaseMainAppFrame window ) {
		//Uruchomienie z klawiatury przycisku
		ActionListener[] listeners = owner.endDate.getPickerButton().getActionListeners();
		for( ActionListener listener : listeners ) {
			listener.actionPerformed( null );
		}
	}
}
