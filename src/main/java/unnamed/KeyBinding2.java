/*
 * Binds a key definition to the receipt screen's amount field: it exposes a key code and modifier
 * flags to the keyboard layer and forwards released keys to the field as a shortcut.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import lombok.SneakyThrows;
import pl.com.galnolix.keyboard.KeyBinding;
import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyDefinition;

class KeyBinding2 implements KeyBinding {

	Key2 keyDefinition;
    int keyCode;

    boolean ctrlDown;
    
    boolean altDown;

    boolean shiftDown;

	final GastroReceiptPanel screen;
	
    /**
     * SneakyThrows lets the plain Exception thrown when the key has no definitions leave the
     * constructor without a throws clause.
     */
    @SneakyThrows
    KeyBinding2(GastroReceiptPanel screen, Key2 keyDefinition) {
		this.screen = screen;
        KeyDefinition[] defs = keyDefinition.getDefinitions();
        if (defs != null) {
            // Each pass overwrites the fields, so only the last definition is kept; an empty array
            // leaves keyDefinition null and the code and flags at their defaults.
            for (KeyDefinition def : defs) {
            	this.keyDefinition = keyDefinition;
                this.keyCode = def.getKeyCode();
                this.ctrlDown = def.isCtrlDown();
                this.altDown = def.isAltDown();
                this.shiftDown = def.isShiftDown();
            }
        } else {
            throw new Exception();
        }
    }

	@Override
	public boolean handleKeyEvent(Component keyboard, KeyEvent e) {
        if (e.getID() == KeyEvent.KEY_RELEASED) {
            // Przekazanie klawisza do pola kwoty
            screen.amountField.clickShortcut(keyDefinition);
        }
        // true is returned for every event type, including presses and typed events the field
        // never sees.
        return true;
    }

    @Override
    public int getKeyCode() {
        return keyCode;
    }

    @Override
    public boolean isCtrlDown() {
        return ctrlDown;
    }

    @Override
    public boolean isAltDown() {
        return altDown;
    }

    @Override
    public boolean isShiftDown() {
        return shiftDown;
    }

}
