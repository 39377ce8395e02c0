/*
 * Implements DocumentFactory5 by forwarding each question, error and progress request to the
 * ScannerWindow given at construction, so these prompts appear in that window. canContinue answers
 * true whatever its arguments are. The connection-retry question is a keyboard-linked dialog with
 * fixed text, the back key and the back icon.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

 class LoyaltyServiceAdapter implements DocumentFactory5 {
	ScannerWindow client;

	/**
	 * Only the window is kept; the PaymentService argument is not stored.
	 */
	public LoyaltyServiceAdapter(PaymentService PaymentService,final ScannerWindow client) {
		this.client = client;
	}


	@Override
	public YesNoOption askQuestion(String title, String description) {
		return client.createDialog(title, description);
	}

	@Override
	public void showError(String title, String description) {
		client.showMessage(title, description);
	}

	@Override
	public boolean canContinue(Identifiable identifiable, String organizationNumber) {
		return true;
	}

	@Override
	public EventQueueCallback createProgress(String organizationNumber,
			int attempt, boolean recoveryMode, boolean byCard,
			boolean byPesel, boolean byShopCard) {
		// All six arguments pass through unchanged to the window's panel factory, and its result
		// is returned as the progress callback.
		return client.createPanel(organizationNumber, attempt, recoveryMode, byCard, byPesel, byShopCard);	
	}

	@Override
	public YesNoOption askLoyaltyConnectionRetry() {
		return client.createKeyboardLinkedDialog(
				"Brak po\u0142\u0105czenia z serwisem PC-Loyalty",
				"Brak po\u0142\u0105czenia z serwisem PC-Loyalty.\nW przypadku zako\u0144czenia transakcji bez nawi\u0105zania po\u0142\u0105czenia z PC-Loyalty nie zostan\u0105 wyemitowane kupony/bony.\nCzy spr\u00f3bowa\u0107 nawi\u0105za\u0107 po\u0142\u0105czenie? ",
				PosKeyDefinitions.backKey, IconRegistry.backIcon,
				"Wr\u00f3\u0107 do edycji paragonu");
	}

}
