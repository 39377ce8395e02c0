/*
 * Binds physical keys that mirror the payment dialog's on-screen keypad. addNumPadActions turns
 * the keypad editor's cells into Key2 definitions and binds each key to a NumPadKeyHandler, which
 * reaches the dialog through this registry. handleKeyPressed itself consumes no key.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class NumPadActions extends KeyBindingRegistry {

    final PaymentDialog dialog;

    public NumPadActions(PaymentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean handleKeyPressed(KeyEvent ke, Component component) {
        return false;
    }

    /**
     * The null check in addNumPadActions runs only when assertions are enabled for PaymentDialog.
     */
    private static final boolean assertionsOff = !PaymentDialog.class.desiredAssertionStatus();

    final void addNumPadActions() {
        // Requires dialog.keypadEditor to be set. With assertions off, a null editor instead fails
        // at the conversion below and is only printed.
        if ( !assertionsOff ) {
            if ( dialog.keypadEditor==null ) {
                throw new AssertionError("Metody addNumPadActions() można użyć tylko, gdy virtNumKeypad!=null");
            }
        }

        // Any failure stops further bindings and is only printed; keys bound before it stay bound.
        try {
            Key2[] keys = VirtualKeyRegistry.toVirtualKeys(dialog.keypadEditor.getCells());
            for ( int i = 0 ; i < keys.length ; i++ )
                super.addBindings( keys[i].getKey(),
                new NumPadKeyHandler(this, keys[i]));
        } catch ( Exception x ) {
            x.printStackTrace();
        }
    }

}
