/*
 * Implements the loyalty callbacks by passing questions, error messages and progress panels on to
 * a host controller, which builds the dialogs and panels.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Handles the loyalty-system integration during transaction processing.
 * Simply forwards callbacks to the host controller.
 */
class LoyaltyCallback implements DocumentFactory5 {

	PostPisHostController service;
	final ReceiptMapper mapper;

	public LoyaltyCallback(ReceiptMapper mapper, PostPisHostController service) {
		this.mapper = mapper;
		this.service = service;
	}

	@Override
	public YesNoOption askQuestion(String loyaltyCard, String phoneNumber) {
		return service.createDialog(loyaltyCard, phoneNumber);
	}

	@Override
	public void showError(String loyaltyCard, String phoneNumber) {
		service.showMessage(loyaltyCard, phoneNumber);
	}

	/**
	 * Always returns true, so the object and PIN are not checked here.
	 */
	@Override
	public boolean canContinue(Identifiable object, String pin) {
		return true;
	}

	@Override
	public EventQueueCallback createProgress(String loyaltyCard, int channel, boolean showPhone, boolean showEmail, boolean promotion, boolean allowDiscounts) {
		return service.createPanel(loyaltyCard, channel, showPhone, showEmail, promotion, allowDiscounts);
	}

	/**
	 * Offers a retry through a keyboard-linked dialog. The texts warn that finishing the
	 * transaction without a connection emits no coupons or vouchers, and the last argument labels
	 * the way back to receipt editing.
	 */
	@Override
	public YesNoOption askLoyaltyConnectionRetry() {
		return service.createKeyboardLinkedDialog("Brak połączenia z serwisem PC-Loyalty",
				"Brak połączenia z serwisem PC-Loyalty.\nW przypadku zakończenia transakcji bez nawiązania połączenia z PC-Loyalty nie zostaną wyemitowane kupony/bony.\nCzy spróbować nawiązać połączenie? ",
				PosKeyDefinitions.retry, IconRegistry.question, "Wróć do edycji paragonu");
	}
}
