/*
 * Used by CashierOperations.printDocument as the UI for a card transaction, so the transaction
 * runs with no operator interaction. Every question gets a fixed answer: confirmations are false,
 * readInput returns an empty string where DelegatingListener returns null, and dialogs and input
 * fields are null. isCancelled is always false, so nothing here aborts the transaction.
 */
package unnamed;

import pl.com.galnolix.positab.PosEngine;

/**
 * Listener that ignores all callbacks.
 */
public class NoOpListener implements TrackDataListener, PaymentUi {
    private PosEngine printer;

    public NoOpListener(PosEngine printer) {
        this.printer = printer;
    }

    @Override
    public void onTrackData(String track1, String track2, String track3, String track4) {
    }

	@Override
	public void beginOperation() {
    }

	@Override
	public void showFailure() {
    }
	

	@Override
	public void showMessage(String title) {
    }

	@Override
	public void showSuccess() {
    }

	@Override
	public boolean askContinue(String question) {
		return false;
	}

	@Override
	public boolean confirmAction(String title, CancelChecker cancelChecker, PartyRole partyRole) {
		return false;
	}

	@Override
	public void showStatus(String status) {
	}

	@Override
	public void logError(String method, Exception e) {
	}

	@Override
	public String readInput(String prompt) {
		return "";
	}

	@Override
	public TextInput createInputField(String prompt) {
		return null;
	}

	@Override
	public DialogResponse showDialog(ButtonSet2 buttons, String title,
			String message, InputType inputType, int timeout, int code,
			UserRole userRole, CancelChecker cancelChecker) {
		return null;
	}

	public boolean isEnabled() {
		return false;
	}

	@Override
	public void clearMessage() {
	}

	@Override
	public void hideProgress() {
	}

	@Override
	public boolean isCancelled() {
		return false;
	}
}
