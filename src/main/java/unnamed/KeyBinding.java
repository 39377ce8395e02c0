/*
 * Holds a key code plus Alt, Ctrl and Shift flags, built from raw values or parsed from text such
 * as "Ctrl+Shift+F5". It turns back into that text form for display. Key names are mapped through
 * KeyNameResolver in both directions.
 */
package unnamed;

import pl.com.galnolix.keyboard.KeyDefinition;
import pl.com.galnolix.keyboard.KeyNameResolver;
import pl.com.galnolix.keyboard.KeyboardException;

class KeyBinding implements KeyDefinition {

    /**
     * This stays -1 when the parsed text holds only modifier names.
     */
    private int keyCode = -1;

    private boolean alt = false;
    private boolean ctrl = false;
    private boolean shift = false;

    private KeyNameResolver keyNames = new KeyNameResolver();

    KeyBinding(int keyCode) {
        this.keyCode = keyCode;
        this.alt = false;
        this.ctrl = false;
        this.shift = false;
    }

    KeyBinding(int keyCode, boolean alt, boolean ctrl, boolean shift) {
        this.keyCode = keyCode;
        this.alt = alt;
        this.ctrl = ctrl;
        this.shift = shift;
    }

    KeyBinding(String key) throws KeyboardException {
        // Only the whole string is trimmed, not the "+"-separated parts, so a part such as " A"
        // reaches the resolver with its space. Blank input fails with KeyboardException.
        String[] parts = key.trim().split("[+]");
        if (key.trim().length() == 0) {
            throw new KeyboardException("Brak danych klawisza");
        }

        for (String part : parts) {
            // Modifier names match case-insensitively, and any other part goes to toKeyCode, so
            // when several non-modifier parts occur the last one wins.
            if (part.compareToIgnoreCase("Alt") == 0) {
                this.alt = true;
            } else if (part.compareToIgnoreCase("Ctrl") == 0) {
                this.ctrl = true;
            } else if (part.compareToIgnoreCase("Shift") == 0) {
                this.shift = true;
            } else {
                this.keyCode = keyNames.toKeyCode(part);
            }
        }
    }

    @Override
    public int getKeyCode() {
        return keyCode;
    }

    @Override
    public boolean isAlt() {
        return alt;
    }

    @Override
    public boolean isCtrl() {
        return ctrl;
    }

    @Override
    public boolean isShift() {
        return shift;
    }

    @Override
    public String toString() {
        // Modifiers always print in Alt, Ctrl, Shift order whatever the input order. For example,
        // "shift+ctrl+A" prints as "Ctrl+Shift+" followed by the resolver's name for the key.
        try {
            return (alt ? "Alt+" : "")
                    + (ctrl ? "Ctrl+" : "")
                    + (shift ? "Shift+" : "")
                    + keyNames.toKeyName(keyCode);
        } catch (Exception e) {
            // Any exception from name resolution yields this placeholder instead of a partial
            // string.
            return "???";
        }
    }
}
