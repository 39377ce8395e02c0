package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

/**
 * Handles a click on one key of the on-screen keyboard: the modifier and page keys change the
 * keyboard's state, every other key types its label (after Caps and Alt) into the target and is
 * reported to the owner, then a held Shift and Alt are released.
 */
class CellActionListener2 implements ActionListener {

    final KeyButton button;
    final KeyboardPanel keypad;

    CellActionListener2(KeyButton button, KeyboardPanel keypad) {
        this.button = button;
        this.keypad = keypad;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        switch (button.key) {
            case CAPS:
                keypad.toggleCaps();
                return;
            case SHIFT:
                keypad.holdCaps();
                return;
            case ALT:
                keypad.toggleAlt();
                return;
            case EXTKBD:
                keypad.showSymbols();
                return;
            case NORMALKBD:
                keypad.showLetters();
                return;
            default:
                break;
        }
        String label = keypad.getKeyLabel(button.key);
        if (keypad.target != null) {
            long when = System.currentTimeMillis();
            for (char ch : label.toCharArray()) {
                SyntheticKeyEvent event = new SyntheticKeyEvent(keypad.target, KeyEvent.KEY_TYPED, when, 0, KeyEvent.VK_UNDEFINED, ch);
                if (keypad.target instanceof JTextComponent) {
                    // The target is made editable and focusable only for this event, then restored.
                    JTextComponent text = (JTextComponent) keypad.target;
                    text.setEditable(true);
                    text.setFocusable(true);
                    text.dispatchEvent(event);
                    text.setEditable(keypad.editable);
                    text.setFocusable(keypad.focusable);
                } else {
                    keypad.target.dispatchEvent(event);
                }
            }
        }
        if (keypad.owner != null) {
            keypad.owner.cellEdited(button.key, false, false, label);
        }
        keypad.resetModifiers();
    }
}
