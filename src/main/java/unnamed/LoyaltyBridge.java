/*
 * Adapts a SalesController to DocumentFactory5 by forwarding questions, error messages, progress
 * panels and the connection-retry prompt to the delegate. The delegate field is package-visible,
 * so code that reassigns it redirects every later call to the new controller. canContinue accepts
 * every printable whatever the error text.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class LoyaltyBridge implements DocumentFactory5 {

	final private SalesController owner;
	SalesController delegate;

	LoyaltyBridge(SalesController owner, SalesController delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}

	@Override
	public YesNoOption askQuestion(String title, String description) {
		return delegate.createDialog(title, description);
	}

	@Override
	public void showError(String errorTitle, String errorDescription) {
		// Errors are shown through the delegate's showInfo, with the same title and description.
		delegate.showInfo(errorTitle, errorDescription);
	}

	@Override
	public boolean canContinue(Identifiable printable, String error) {
		return true;
	}
	
	@Override
	public EventQueueCallback createProgress(String title, int async, boolean allowCancel, boolean interruptIfRunning, boolean isModal, boolean waitForFinish) {
		// All six progress options are passed through unchanged.
		return delegate.createPanel(title, async, allowCancel, interruptIfRunning, isModal, waitForFinish);
	}

	@Override
	public YesNoOption askLoyaltyConnectionRetry() {
		// Builds a keyboard-linked dialog from fixed texts, bound to the RETRY key and the
		// QUESTION icon; the last argument is one more fixed text.
		return delegate.createKeyboardLinkedDialog("Brak po\u0142\u0105czenia z serwisem PC-Loyalty", "Brak po\u0142\u0105czenia z serwisem PC-Loyalty.\n"
				+ "W przypadku zako\u0144czenia transakcji bez nawi\u0105zania po\u0142\u0105czenia z PC-Loyalty nie zostan\u0105 wyemitowane kupony/bony.\n"
				+ "Czy spr\u00f3bowa\u0107 nawi\u0105za\u0107 po\u0142\u0105czenie? ", PosKeyDefinitions.RETRY, IconRegistry.QUESTION, "Wr\u00f3\u0107 do edycji paragonu");
	}

}
