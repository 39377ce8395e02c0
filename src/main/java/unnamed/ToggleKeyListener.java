package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * Keypad scope that turns the switch key code into a field toggle and passes every other key on.
 */
class ToggleKeyListener implements pl.com.galnolix.keyboard.KeyScope {
    final CardPaymentManuallyPanel owner;

    ToggleKeyListener(CardPaymentManuallyPanel owner) {
        this.owner = owner;
    }

    /* przechwycenie klawisza przełączania pól */
    @Override
    public boolean handleKey(Component component, int keyCode, KeyEvent event) {
        // Returns true only for this code, which consumes the key.
        if (keyCode == KeyEvent.KEY_RELEASED) {
            owner.toggleField();
            return true;
        } else {
            return false;
        }
    }
}
