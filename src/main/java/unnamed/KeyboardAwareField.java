/*
 * Key-binding field tied to a NumericEntryScreen, exposing the screen as owner so key handlers can
 * reach it.
 */
package unnamed;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class KeyboardAwareField extends ReceiptKeyBindings {

    final NumericEntryScreen owner;

    public KeyboardAwareField(NumericEntryScreen vOwner) {
        super();
        owner = vOwner;
    }

    public KeyboardAwareField(NumericEntryScreen vOwner, KeyNavigable msi, JTextField tf) {
        super(msi, tf);
        owner = vOwner;
    }

    public KeyboardAwareField(NumericEntryScreen vOwner, KeyNavigable msi) {
        super(msi);
        owner = vOwner;
    }

    public KeyboardAwareField(NumericEntryScreen vOwner, JTextField tf) {
        super(null, tf);
        owner = vOwner;
        // Only this constructor binds the OK key to FunctionKeyHandler5 and registers numeric
        // keys; the other three leave bindings to the superclass constructors.
        super.addBindings(PosKeyDefinitions.okKey.getKeyCode(), new FunctionKeyHandler5(this, vOwner));
        super.registerNumericKeys();
    }
}
