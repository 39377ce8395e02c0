package unnamed;

import java.awt.event.ActionListener;

/**
 * Dialog used by sessions; it lists items, manages buttons and asks the operator questions.
 */
public interface DialogView {

    void setKeyboardEnabled(boolean enabled);

    void setMessage(String message);

    void resetButtons();

    void setException(DeviceException2 error);

    void setStatuses(PrepaidDetail[] items);

    void setStates(PaymentDetail[] items);

    void setButtonListener(DialogButton button, ActionListener listener);

    void hideButton(DialogButton button);

    void notifyDone();

    void setSuppressHide(boolean suppressHide);

    void setInputMode(boolean inputMode);

    /**
     * The answer object carries the text, the amount and the OK/CANCEL result.
     */
    DialogAnswer2 askText(String message, boolean hidden);

    DialogAnswer2 askTextRequired(String message, boolean hidden);

    DialogAnswer2 askTextRequiredWithDefault(String message, boolean hidden, String defaultValue);

    DialogAnswer2 askYesNo(String message);

    DialogAnswer2 askPhone(String message);

    /**
     * Shows only the accept button and waits until the operator presses it.
     */
    void acceptOnly();

    DialogAnswer2 askOption(String message, String[] options);
}
