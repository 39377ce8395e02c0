/*
 * Key binding registry for the shift tiles view. Its handleKeyPressed returns false for every key
 * press.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

class ShiftKeyHandler2 extends KeyBindingRegistry {

    final CashierShiftPanel panel;

    public ShiftKeyHandler2(CashierShiftPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean handleKeyPressed(KeyEvent e, Component source) {
        return false;
    }
}
