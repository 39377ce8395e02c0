/*
 * A Key2 holding a name, description and label fixed at construction and a replaceable array of
 * key combinations, which is never null because both the constructor and setKeys turn null into an
 * empty array. getCode and toString return the name, and getDisplayText renders only the first
 * combination in brackets.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyDefinition;

/**
 * Virtual key built by VirtualKeyRegistry.createKey: the configuration name, the bound key
 * combinations (replaced when the configuration is loaded), a description and a label.
 */
public class VirtualKeyImpl implements Key2 {

    private final String name;
    private KeyDefinition[] keys;
    private final String description;
    private final String label;

    public VirtualKeyImpl(String name, KeyDefinition[] keys, String description, String label) {
        this.name = name;
        this.keys = keys == null ? new KeyDefinition[0] : keys;
        this.description = description;
        this.label = label;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public KeyDefinition[] getKeys() {
        return keys;
    }

    @Override
    public void setKeys(KeyDefinition[] keyDefinitions) {
        this.keys = keyDefinitions == null ? new KeyDefinition[0] : keyDefinitions;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getCode() {
        return name;
    }

    @Override
    public String getDisplayText() {
        // No bindings gives an empty string, not empty brackets.
        if (keys.length == 0) {
            return "";
        }
        int modifiers = 0;
        if (keys[0].isAlt()) {
            modifiers |= InputEvent.ALT_DOWN_MASK;
        }
        if (keys[0].isCtrl()) {
            modifiers |= InputEvent.CTRL_DOWN_MASK;
        }
        if (keys[0].isShift()) {
            modifiers |= InputEvent.SHIFT_DOWN_MASK;
        }
        // With the JDK's default English texts, a first key with Ctrl and Shift over F5 gives
        // "Ctrl+Shift" here and "[Ctrl+Shift F5]" as the result; with no modifier the result is
        // just "[F5]".
        String modifierText = InputEvent.getModifiersExText(modifiers).trim();
        String keyText = KeyEvent.getKeyText(keys[0].getKeyCode()).trim();
        return "[" + (modifierText.length() > 0 ? modifierText + " " : "") + keyText + "]";
    }

    @Override
    public Key2 copy() {
        // The copy gets the same keys array, shared until either side calls setKeys.
        return new VirtualKeyImpl(name, keys, description, label);
    }

    @Override
    public String toString() {
        return name;
    }
}
