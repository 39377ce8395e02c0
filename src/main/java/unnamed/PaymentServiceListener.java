/*
 * Answers payment-service prompts on behalf of a ScannerWindow host. The two question methods
 * forward the message to host.askUser under a fixed title and return its answer. Every other
 * callback does nothing or returns a fixed value: empty input, a null field and dialog, not
 * enabled and not cancelled.
 */
package unnamed;

public class PaymentServiceListener implements TrackDataListener, PaymentUi {

    private ScannerWindow host;

    public PaymentServiceListener(ScannerWindow host) {
        this.host = host;
    }

    @Override
    public void onTrackData(String header, String track1Data, String track2Data, String track3Data) {}

    @Override
    public void beginOperation() {}

    @Override
    public void showFailure() {}

    @Override
    public void showMessage(String message) {}

    @Override
    public void showSuccess() {}

    @Override
    public boolean askContinue(String message) {
        return host.askUser("Serwis płatniczy", message);
    }

    @Override
    public boolean confirmAction(String message, CancelChecker cancelChecker, PartyRole role) {
        // The cancel checker and role are ignored, so this behaves exactly like askContinue.
        return host.askUser("Serwis płatniczy", message);
    }

    @Override
    public void showStatus(String message) {}

    @Override
    public void logError(String message, Exception ex) {}

    @Override
    public String readInput(String message) {
        return "";
    }

    @Override
    public TextInput createInputField(String message) {
        return null;
    }

    @Override
    public DialogResponse showDialog(ButtonSet2 buttons, String title, String content, InputType inputType, int currentFeatureIndex, int validityPeriod, UserRole userRole, CancelChecker validator) {
        // Returns null rather than a response, so callers get no dialog result.
        return null;
    }

    public boolean isEnabled() {
        return false;
    }

    @Override
    public void clearMessage() {}

    @Override
    public void hideProgress() {}

    @Override
    public boolean isCancelled() {
        return false;
    }
}
