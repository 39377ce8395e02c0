/*
 * User interface contract a transaction handler drives: CeltoTerminalTransaction calls
 * beginOperation first, showMessage for progress, askContinue when the terminal stops answering,
 * and showSuccess or showFailure last.
 */
package unnamed;

public interface PaymentUi {

    void beginOperation();

    void showFailure();

    void clearMessage();

    void hideProgress();

    boolean isCancelled();

    void showMessage(String message);

    void showSuccess();

    boolean askContinue(String message);

    void showStatus(String message);

    String readInput(String message) throws ServiceException7;

    TextInput createInputField(String prompt);

    void logError(String message, Exception ex);

    boolean confirmAction(String message, CancelChecker checker, PartyRole party);

    DialogResponse showDialog(ButtonSet2 buttons,
            String title, String message, InputType inputType,
            int minLength, int maxLength, UserRole allowedRole, CancelChecker cancelChecker);
}
