package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Focus-cycle key of the login panel: on release it moves the focus to the next field; in card
 * mode only the password field is shown, so the focus stays there.
 */
class FocusCycleAction implements KeyScope {
    final LoginPanel dialog;

    FocusCycleAction(LoginPanel dialog) {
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
