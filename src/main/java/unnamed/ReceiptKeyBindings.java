/*
 * Maps key codes to KeypadKeyListener bindings on top of KeyBindingRegistry and forwards plain key
 * presses to a KeyNavigable handler. When given a handler, the constructors immediately bind that
 * handler's own cells, converted to virtual keys. bindAll adds the lowercase letters, a fixed set
 * of symbols and the numeric keypad keys. handleKeyPressed consults the handler only when Alt,
 * Shift and AltGraph are all released, and returns whether the handler consumed the event.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyBindingRegistry;

public class ReceiptKeyBindings extends KeyBindingRegistry {

    /**
     * When null, both key binding and key forwarding are disabled; registerKeys and
     * handleKeyPressed each check for this.
     */
    final KeyNavigable keyHandler;
    /**
     * Starts null; only the two-argument constructor and setTextComponent set it.
     */
    JTextComponent textComponent = null;
    
    public ReceiptKeyBindings(KeyNavigable keyHandler) {
        this.keyHandler = keyHandler;
        this.textComponent = null;
        // Bindings are registered inside the constructor, so the handler's getCells must already
        // give its final cells at construction time.
        this.registerKeys();
    }

    public ReceiptKeyBindings(KeyNavigable keyHandler, JTextComponent textComponent) {
        this.keyHandler = keyHandler;
        this.textComponent = textComponent;
        this.registerKeys();
    }

    /**
     * With no handler, no keys are bound and handleKeyPressed always reports the typed key unhandled.
     */
    public ReceiptKeyBindings() {
        this.keyHandler = null;
        this.textComponent = null;
    }

    @Override
    public boolean handleKeyPressed(KeyEvent event, Component component) {
        if(this.keyHandler == null) {
            return false;
        } else {
            // Returns false for Shift+A without asking the handler, while a plain A goes to
            // handleKey and its result is returned. Ctrl is not checked, so Ctrl combinations
            // still reach the handler.
            return !event.isAltDown() && !event.isShiftDown() && !event.isAltGraphDown() ? this.keyHandler.handleKey(event) : false;
        }
    }

    /**
     * Only replaces the stored component; no bindings are added or removed.
     */
    public void setTextComponent(JTextComponent textComponent) {
        this.textComponent = textComponent;
    }

    /**
     * Binds the handler's own keypad cells, as the constructors with a handler do; without a
     * handler nothing is bound.
     */
    protected void attach() {
        this.registerKeys();
    }

    /**
     * Binds all the standard keys: letters, symbols and digits.
     */
    protected void bindAll() {
        this.registerEditKeys();
        this.registerFunctionKeys();
        this.registerNumericKeys();
    }

    /**
     * Converts the handler's cells to virtual keys and binds each non-null key to a
     * KeypadKeyListener under its key code. Cells that yield no key are skipped and stay unbound.
     */
    private void registerKeys() {
        try {
            if(this.keyHandler != null) {
                Key2[] keys = VirtualKeyRegistry.toVirtualKeys(this.keyHandler.getCells());

                for(int i = 0; i < keys.length; ++i) {
                    if(keys[i] != null) {
                        super.addBindings(keys[i].getKeyCode(), new KeypadKeyListener(this, keys[i]));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop and is only printed. Keys after the failing one stay
            // unbound, while the constructor still completes.
            e.printStackTrace();
        }

    }

    /**
     * Binds the 26 lowercase letter keys a to z, each to its own KeypadKeyListener under its key
     * code.
     */
    protected void registerEditKeys() {
        Key2[] keys = new Key2[26];

        try {
            keys[0] = VirtualKeyRegistry.ALF_LOWER_A;
            keys[1] = VirtualKeyRegistry.ALF_LOWER_B;
            keys[2] = VirtualKeyRegistry.ALF_LOWER_C;
            keys[3] = VirtualKeyRegistry.ALF_LOWER_D;
            keys[4] = VirtualKeyRegistry.ALF_LOWER_E;
            keys[5] = VirtualKeyRegistry.ALF_LOWER_F;
            keys[6] = VirtualKeyRegistry.ALF_LOWER_G;
            keys[7] = VirtualKeyRegistry.ALF_LOWER_H;
            keys[8] = VirtualKeyRegistry.ALF_LOWER_I;
            keys[9] = VirtualKeyRegistry.ALF_LOWER_J;
            keys[10] = VirtualKeyRegistry.ALF_LOWER_K;
            keys[11] = VirtualKeyRegistry.ALF_LOWER_L;
            keys[12] = VirtualKeyRegistry.ALF_LOWER_M;
            keys[13] = VirtualKeyRegistry.ALF_LOWER_N;
            keys[14] = VirtualKeyRegistry.ALF_LOWER_O;
            keys[15] = VirtualKeyRegistry.ALF_LOWER_P;
            keys[16] = VirtualKeyRegistry.ALF_LOWER_Q;
            keys[17] = VirtualKeyRegistry.ALF_LOWER_R;
            keys[18] = VirtualKeyRegistry.ALF_LOWER_S;
            keys[19] = VirtualKeyRegistry.ALF_LOWER_T;
            keys[20] = VirtualKeyRegistry.ALF_LOWER_U;
            keys[21] = VirtualKeyRegistry.ALF_LOWER_V;
            keys[22] = VirtualKeyRegistry.ALF_LOWER_W;
            keys[23] = VirtualKeyRegistry.ALF_LOWER_X;
            keys[24] = VirtualKeyRegistry.ALF_LOWER_Y;
            keys[25] = VirtualKeyRegistry.ALF_LOWER_Z;

            // Every slot is filled above, so no null check is made. Any exception while binding
            // ends the loop and is printed, leaving the later letters unbound.
            for(int i = 0; i < keys.length; ++i) {
                super.addBindings(keys[i].getKeyCode(), new KeypadKeyListener(this, keys[i]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds 26 punctuation and symbol keys the same way as the letters, from the parentheses and
     * three bracket pairs through to the backslash.
     */
    protected void registerFunctionKeys() {
        Key2[] keys = new Key2[26];

        try {
            keys[0] = VirtualKeyRegistry.ALF_PARENTH_OPEN;
            keys[1] = VirtualKeyRegistry.ALF_PARENTH_CLOSE;
            keys[2] = VirtualKeyRegistry.ALF_BRACKET1_OPEN;
            keys[3] = VirtualKeyRegistry.ALF_BRACKET1_CLOSE;
            keys[4] = VirtualKeyRegistry.ALF_BRACKET2_OPEN;
            keys[5] = VirtualKeyRegistry.ALF_BRACKET2_CLOSE;
            keys[6] = VirtualKeyRegistry.ALF_BRACKET3_OPEN;
            keys[7] = VirtualKeyRegistry.ALF_BRACKET3_CLOSE;
            keys[8] = VirtualKeyRegistry.ALF_AMPERSAND;
            keys[9] = VirtualKeyRegistry.ALF_COLON;
            keys[10] = VirtualKeyRegistry.ALF_COMMA;
            keys[11] = VirtualKeyRegistry.ALF_DOLLAR;
            keys[12] = VirtualKeyRegistry.ALF_EQUALS;
            keys[13] = VirtualKeyRegistry.ALF_EXCLAMATION;
            keys[14] = VirtualKeyRegistry.ALF_HASH;
            keys[15] = VirtualKeyRegistry.ALF_MINUS;
            keys[16] = VirtualKeyRegistry.ALF_PERCENT;
            keys[17] = VirtualKeyRegistry.ALF_PERIOD;
            keys[18] = VirtualKeyRegistry.ALF_PLUS;
            keys[19] = VirtualKeyRegistry.ALF_QUESTION_MARK;
            keys[20] = VirtualKeyRegistry.ALF_SEMICOLON;
            keys[21] = VirtualKeyRegistry.ALF_SLASH;
            keys[22] = VirtualKeyRegistry.ALF_UNDERSCORE;
            keys[23] = VirtualKeyRegistry.ALF_ASTERISK;
            keys[24] = VirtualKeyRegistry.ALF_AT;
            keys[25] = VirtualKeyRegistry.ALF_BACKSLASH;

            for(int i = 0; i < keys.length; ++i) {
                super.addBindings(keys[i].getKeyCode(), new KeypadKeyListener(this, keys[i]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the twelve numeric keypad keys: digits 0 to 9, the decimal key and the clear key.
     */
    protected void registerNumericKeys() {
        Key2[] keys = new Key2[12];

        try {
            keys[0] = VirtualKeyRegistry.NUM_0;
            keys[1] = VirtualKeyRegistry.NUM_1;
            keys[2] = VirtualKeyRegistry.NUM_2;
            keys[3] = VirtualKeyRegistry.NUM_3;
            keys[4] = VirtualKeyRegistry.NUM_4;
            keys[5] = VirtualKeyRegistry.NUM_5;
            keys[6] = VirtualKeyRegistry.NUM_6;
            keys[7] = VirtualKeyRegistry.NUM_7;
            keys[8] = VirtualKeyRegistry.NUM_8;
            keys[9] = VirtualKeyRegistry.NUM_9;
            keys[10] = VirtualKeyRegistry.NUM_DECIMAL;
            keys[11] = VirtualKeyRegistry.NUM_CLEAR;

            for(int i = 0; i < keys.length; ++i) {
                super.addBindings(keys[i].getKeyCode(), new KeypadKeyListener(this, keys[i]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
