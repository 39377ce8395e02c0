/*
 * Holds the action that ShiftStatusChecker chose and the message shown with it; the checker passes
 * an empty message for every outcome except AbortLogin.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.ShiftChoice;
import unnamed.ShiftChoiceAction;

class ShiftDecision  implements ShiftChoice {
    private String message;
    private ShiftChoiceAction action;

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public ShiftChoiceAction getAction() {
        return action;
    }


    public ShiftDecision(ShiftStatusChecker checker, ShiftChoiceAction act, String msg) {
            this.checker = checker;
            // The empty default is overwritten by msg two lines later, so message ends up as msg,
            // null included.
            message = "";
            action = act;
            message = msg;
    }

    final ShiftStatusChecker checker;
}
