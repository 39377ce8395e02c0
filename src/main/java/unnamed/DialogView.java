package unnamed;

import java.awt.event.ActionListener;

/**
 * Dialog used by sessions; it lists items, manages buttons and asks the operator questions.
 */
public interface DialogView {

    void setButtonsEnabled(boolean enabled);

    void setTitle(String title);

    void clear();

    void showError(DeviceException2 error);

    void showPrepaidItems(PrepaidDetail[] items);

    void showBillItems(PaymentDetail[] items);

    void addButton(DialogButton button, ActionListener listener);

    void removeButton(DialogButton button);

    void dispose();

    void setCloseable(boolean closeable);

    void setResizable(boolean resizable);

    /**
     * The answer object carries the text, the amount and the OK/CANCEL result.
     */
    DialogAnswer2 askQuestion(String question, boolean flag);

    DialogAnswer2 askConfirmation(String message, boolean flag);

    DialogAnswer2 askConfirmationWithNote(String message, boolean flag, String note);

    DialogAnswer2 showInfo(String message);

    DialogAnswer2 showWarning(String message);

    /**
     * Puts the view back to its starting state; ResetListener3 uses the same idea for its window.
     */
    void reset();

    DialogAnswer2 askChoice(String message, String[] options);
}
