/*
 * Adapts a PosBcHandler to DocumentFactory5 by forwarding questions, errors, progress panels and
 * the connection-retry prompt to the delegate. The delegate field is package-visible, so code that
 * reassigns it redirects every later call. canContinue accepts every printable whatever the error
 * text. The dialog texts match the SalesController-based bridge.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class LoyaltyBridgeAlt implements DocumentFactory5 {

	private final PosBcHandler owner;
	PosBcHandler delegate;

	LoyaltyBridgeAlt(PosBcHandler owner, PosBcHandler delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}

	@Override
	public boolean canContinue(Identifiable printable, String error) {
		return true;
	}

	@Override
	public YesNoOption askQuestion(String title, String description) {
		return delegate.createDialog(title, description);
	}

	@Override
	public void showError(String errorTitle, String errorDescription) {
		// The third argument of showError is always null here.
		delegate.showError(errorTitle, errorDescription, null);
	}

	@Override
	public EventQueueCallback createProgress(String title, int async, boolean allowCancel, boolean interruptIfRunning, boolean isModal, boolean waitForFinish) {
		// All six progress options are passed through unchanged.
		return delegate.createPanel(title, async, allowCancel, interruptIfRunning, isModal, waitForFinish);
	}

	@Override
	public YesNoOption askLoyaltyConnectionRetry() {
		// Fixed texts, RETRY key and QUESTION icon; the last argument is one more fixed text.
		return delegate.createKeyboardLinkedDialog("Brak po\u0142\u0105czenia z serwisem PC-Loyalty", "Brak po\u0142\u0105czenia z serwisem PC-Loyalty.\n"
				+ "W przypadku zako\u0144czenia transakcji bez nawi\u0105zania po\u0142\u0105czenia z PC-Loyalty nie zostan\u0105 wyemitowane kupony/bony.\n"
				+ "Czy spr\u00f3bowa\u0107 nawi\u0105za\u0107 po\u0142\u0105czenie? ", PosKeyDefinitions.RETRY, IconRegistry.QUESTION, "Wr\u00f3\u0107 do edycji paragonu");
	}

}
