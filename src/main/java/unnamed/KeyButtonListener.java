package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

/**
 * Handles a click on one keypad key. A NumericField2 target is edited by the owner's
 * ForwardingKeyListener; any other target receives the key as synthetic key events (C as
 * backspace) before the owner's listener hears of it.
 */
class KeyButtonListener implements ActionListener {

    final KeyButton2 button;
    final KeypadPanel owner;

    KeyButtonListener(KeyButton2 button, KeypadPanel owner) {
        this.button = button;
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        String label = owner.getLabel(button.key);
        if (owner.focusedComponent != null && !(owner.focusedComponent instanceof NumericField2)) {
            long when = System.currentTimeMillis();
            if (button.key == KeyboardKey2.CLEAR) {
                owner.dispatchKey(owner.focusedComponent, new SyntheticKeyEvent(owner.focusedComponent,
                        KeyEvent.KEY_PRESSED, when, 0, KeyEvent.VK_BACK_SPACE, '\b'));
            } else {
                for (char ch : label.toCharArray()) {
                    owner.dispatchKey(owner.focusedComponent, new SyntheticKeyEvent(owner.focusedComponent,
                            KeyEvent.KEY_TYPED, when, 0, KeyEvent.VK_UNDEFINED, ch));
                }
            }
        }
        if (owner.focusListener != null) {
            owner.focusListener.cellEdited(button.key, false, false, label);
        }
    }
}
