/*
 * Restarts the login panel's idle timer on every caret move in the field it is attached to, so the
 * countdown restarts while the user types.
 */
package unnamed;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class CaretResetListener implements CaretListener {
    final LoginPanel dialog;

    CaretResetListener(LoginPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void caretUpdate(CaretEvent event) {
        this.dialog.resetIdleTimer();
    }
}
