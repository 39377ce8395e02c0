/*
 * Bridges payment-terminal UI callbacks to the POS engine. Messages, status and errors go to the
 * customer screen, confirmations and input prompts go to the cashier or the customer, and most
 * other callbacks do nothing. showMessage keeps the last customer text and the time it was sent,
 * so the same text repeated within the window is dropped; this is the only state shared between
 * calls. showDialog turns the terminal's button set and input type into either an input request or
 * a yes/no confirmation and wraps the answer in a DialogResult3.
 */
package unnamed;

import pl.com.galnolix.postpiscan.Audience;
import pl.com.galnolix.postpiscan.InputMode;
import pl.com.galnolix.postpiscan.PosEngine;

public class PosDialogHandler implements TrackDataListener, PaymentUi {

    private PosEngine posHandler;

    /**
     * Starts empty with a zero time, so even a first empty message passes the window test and is
     * sent.
     */
    private String lastCustomer = "";
    private long lastCustomerTime;
    /**
     * In milliseconds; 15000 is fifteen seconds.
     */
    final int dedupeWindowMillis = 15000;

    public PosDialogHandler(PosEngine posHandler) {
        this.posHandler = posHandler;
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
    public void showMessage(String customer) {
        // the same customer message is not repeated within the dedupe window
        if (!lastCustomer.equals(customer)
                || (System.currentTimeMillis() - lastCustomerTime) > dedupeWindowMillis) {
            // Example: a text sent at 0 ms and repeated at 10000 ms is dropped; at 16000 ms it is
            // sent and restarts the window. A different text is always sent.
            lastCustomer = customer;
            lastCustomerTime = System.currentTimeMillis();
            posHandler.sendMessage(Audience.CUSTOMER, lastCustomer);
        }
    }

    @Override
    public void showSuccess() {
    }

    @Override
    public boolean askContinue(String message) {
        return posHandler.askConfirmation(Audience.CASHIER, message, null);
    }

    @Override
    public boolean confirmAction(String message, CancelChecker cancelChecker, PartyRole partyRole) {
        return posHandler.askConfirmation(partyRole == PartyRole.CASHIER ? Audience.CASHIER : Audience.CUSTOMER, message, cancelChecker);
    }

    @Override
    public void showStatus(String message) {
        posHandler.sendMessage(Audience.CUSTOMER, message);
    }

    @Override
    public void logError(String errorMessage, Exception ex) {
        // Only the message reaches the customer screen; the exception is not passed on.
        posHandler.sendMessage(Audience.CUSTOMER, errorMessage);
    }

    @Override
    public String readInput(String message) {
        return "";
    }

    @Override
    public TextInput createInputField(String message) {
        return null;
    }

    @Override
    public DialogResponse showDialog(ButtonSet2 buttonSet, String message, String caption, InputType inputType, int prec, int len,
            UserRole role, CancelChecker cancelChecker) {

        // Cancel is the default; every path below replaces it.
        DialogResponse dialogResponse = new DialogResult3(this, DialogResult6.Cancel, "");

        // Any role other than CUSTOMER prompts the cashier.
        Audience audience = role == UserRole.CUSTOMER ? Audience.CUSTOMER : Audience.CASHIER;
        InputMode posInputMode = null;
        switch (inputType) {
            case All:
            case Alpha:
            case AlphaNum:
            case Capital:
                posInputMode = InputMode.ALPHANUMERIC_INPUT;
                break;

            case Amount:
                posInputMode = InputMode.AMOUNT_INPUT;
                break;

            case Num:
                posInputMode = InputMode.NUMERIC_DATE_INPUT;
                break;

            case Password:
                posInputMode = InputMode.ALPHANUMERIC_PASSWORD_INPUT;
                break;

            // None, and any type without a case here, leaves posInputMode null, which turns the
            // dialog into a confirmation instead of an input request.
            case None:
                posInputMode = null;
        }

        // yes/no dialogs never ask for input
        switch (buttonSet) {
            // Other button sets keep the input mode chosen from inputType.
            case YesNo:
            case NoYes:
            case YesNoCancel:
                posInputMode = null;
                break;
        }

        String input;
        if (posInputMode != null) {
            input = posHandler.askInput(audience, posInputMode, message, cancelChecker);
            // A null answer from the engine counts as Cancel with empty text.
            if (input != null) {
                dialogResponse = new DialogResult3(this, DialogResult6.Ok, input);
            } else {
                dialogResponse = new DialogResult3(this, DialogResult6.Cancel, "");
            }
        } else {
            // A confirmation maps true to Yes and false to No, never to Cancel.
            if (posHandler.askConfirmation(audience, message, cancelChecker)) {
                dialogResponse = new DialogResult3(this, DialogResult6.Yes, "");
            } else {
                dialogResponse = new DialogResult3(this, DialogResult6.No, "");
            }
        }
        return dialogResponse;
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

    public boolean isBusy() {
        return false;
    }
}
