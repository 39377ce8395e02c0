/*
 * Operator dialog that bill and prepaid sessions use when adding items. The show methods display
 * messages, errors and added items. Each ask method returns a DialogAnswer2 holding the entered
 * text or number and an OK or CANCEL result.
 */
package unnamed;

import java.awt.event.ActionListener;

public interface DialogView {

    void setKeyboardEnabled(boolean enabled);

    void showMessage(String message);

    void clear();

    void showError(DeviceException2 error);

    /**
     * The two showResult overloads are chosen at compile time by the array type: prepaid items or
     * bill items.
     */
    void showResult(PrepaidDetail[] items);

    void showResult(PaymentDetail[] items);

    void addButton(DialogButton button, ActionListener listener);

    void hideButton(DialogButton button);

    void notifyDone();

    void setBusy(boolean busy);

    void setInputMode(boolean inputMode);

    DialogAnswer2 askText(String message, boolean hidden);

    DialogAnswer2 askNumber(String message, boolean hidden);

    /**
     * This overload also takes a default value, as text, for the number prompt.
     */
    DialogAnswer2 askNumber(String message, boolean hidden, String defaultValue);

    DialogAnswer2 askYesNo(String message);

    DialogAnswer2 askAccountNumber(String message);

    /**
     * Shows only the accept button and waits until the operator presses it.
     */
    void waitForOk();

    DialogAnswer2 askChoice(String message, String[] options);
}
