package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Reverse focus-cycle key of the login panel; with two fields the previous field is also the next
 * one, so it moves the focus the same way as FocusCycleAction.
 */
class FocusCycleRevertAction implements KeyScope {
    final LoginPanel dialog;

    FocusCycleRevertAction(LoginPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean handleKey(Component component, int id, KeyEvent event) {
        if (event != null && event.getID() == KeyEvent.KEY_RELEASED) {
            this.dialog.resetIdleTimer();
            this.dialog.focusNextField();
        }
        return true;
    }
}
