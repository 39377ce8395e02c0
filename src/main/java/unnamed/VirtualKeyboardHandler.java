/*
 * Key bindings for the quantity popup, optionally tied to the on-screen keyboard window. Both
 * constructors bind the Enter keys to a KeyHandler that works on this handler's owner panel.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class VirtualKeyboardHandler extends ReceiptKeyBindings {
    final QuantityInputPanel owner;

    public VirtualKeyboardHandler(QuantityInputPanel owner) {
        super();
        this.owner = owner;
        registerKeys();
    }

    public VirtualKeyboardHandler(QuantityInputPanel owner, KeyNavigable keyboardWindow) {
        super(keyboardWindow);
        this.owner = owner;
        registerKeys();
    }

    private void registerKeys() {
        this.addBindings(PosKeyDefinitions.enterKey.getKeys(), new KeyHandler(this));

    }

}
