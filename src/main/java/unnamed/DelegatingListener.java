/*
 * Adapts card-transaction UI callbacks to a single CanteenDisplay.showMessage call, passing true
 * for status and error lines and false for prompts and results. Questions are shown but answered
 * negatively: confirmations return false and readInput returns null, so the operator cannot reply
 * through this listener. The remaining callbacks do nothing.
 */
package unnamed;

/**
 * Listener that forwards its messages to the display.
 */
public class DelegatingListener implements TrackDataListener, PaymentUi {
	
	CanteenDisplay delegate;
	
    public DelegatingListener(CanteenDisplay delegate) {
        this.delegate = delegate;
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
		delegate.showMessage(title, false);
    }

	@Override
	public void showSuccess() {
		delegate.showMessage("", false);
    }

	@Override
	public boolean askContinue(String question) {
		delegate.showMessage(question, false);
		return false;
	}

	@Override
	public void showStatus(String status) {
		delegate.showMessage(status, true);
	}

	@Override
	public void logError(String method, Exception e) {
		// Only the method name reaches the display; the exception itself is not shown.
		delegate.showMessage(method, true);
	}

	@Override
	public String readInput(String prompt) {
		delegate.showMessage(prompt, false);
		return null;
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

	/**
	 * Always false; nothing here tracks work in progress.
	 */
	synchronized boolean isBusy() {
		return false;
	}

	@Override
	public boolean confirmAction(String title, CancelChecker cancelChecker, PartyRole partyRole) {
		delegate.showMessage(title, false);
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
