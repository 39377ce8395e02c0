/*
 * Routes one on-screen keypad key to the receipt; each instance is bound to a single Key2 and to
 * shared owner bindings. When the owner has a text component, a key release of any key except OK
 * or Cancel is typed into that field. Every other event goes to the owner's keyHandler, with the
 * key converted to a keypad code. Exceptions are printed and reported as unhandled by returning
 * false.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyScope;

/**
     * Klasa generyczna dla obsługi wszystkich klawiszy. Przekazuje zdarzenie naciśnięcia klawisza do owner.keyHandler
     */
    class KeypadKeyListener implements KeyScope {

        /**
         * The key this listener stands for; every onKey call acts on this key, whatever key the
         * KeyEvent itself carries.
         */
        private Key2 key;
        /**
         * Shared bindings whose textComponent and keyHandler are read on each event, so a change
         * to either takes effect on the next key.
         */
        final ReceiptKeyBindings owner;

        KeypadKeyListener(ReceiptKeyBindings owner, Key2 key) {
            super();
            this.owner = owner;
            this.key = key;
        }

        /**
         * Returns true when the event counts as consumed: after typing into the field, when no
         * handler is set, or whatever handleKeyOn returns.
         */
        @Override
        public boolean onKey(Component c, int eventId, KeyEvent kex) {
            // Typing happens only on KEY_RELEASED, so press events go to the handler even while a
            // text field is set; OK and Cancel always go to the handler.
            try {

                // Jezeli dostepne jest pole tekstowe, klawisz zostal zwolniony
                // i nie jest to klawisz "ok" ani "anuluj"
                if (owner.textComponent != null && eventId == KeyEvent.KEY_RELEASED && key != VirtualKeyRegistry.STD_OK && key != VirtualKeyRegistry.STD_CANCEL) {

                    appendKey();
                    return true;
                } else {

                    // With no handler, the event is still reported as consumed and is dropped
                    // without any action.
                    if (owner.keyHandler == null) {
                        return true;
                    }

                    // The handler receives the keypad code from VirtualKeyRegistry for the bound
                    // key, not the KeyEvent's own key code.
                    return owner.keyHandler.handleKeyOn(VirtualKeyRegistry.toKeypadCode(key), kex);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }

        /**
         * Maps the bound key to a single character: digits, the decimal point, letters (the
         * ALF_LOWER keys type upper-case letters) and a few punctuation keys. A char value of 0
         * means there is nothing to type.
         */
        private void appendKey() {
            char what = 0;

            if (key == VirtualKeyRegistry.NUM_0) {
                what = '0';
            } else if (key == VirtualKeyRegistry.NUM_1) {
                what = '1';
            } else if (key == VirtualKeyRegistry.NUM_2) {
                what = '2';
            } else if (key == VirtualKeyRegistry.NUM_3) {
                what = '3';
            } else if (key == VirtualKeyRegistry.NUM_4) {
                what = '4';
            } else if (key == VirtualKeyRegistry.NUM_5) {
                what = '5';
            } else if (key == VirtualKeyRegistry.NUM_6) {
                what = '6';
            } else if (key == VirtualKeyRegistry.NUM_7) {
                what = '7';
            } else if (key == VirtualKeyRegistry.NUM_8) {
                what = '8';
            } else if (key == VirtualKeyRegistry.NUM_9) {
                what = '9';
            } else if (key == VirtualKeyRegistry.NUM_DECIMAL) {
                what = '.';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_A) {
                what = 'A';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_B) {
                what = 'B';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_C) {
                what = 'C';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_D) {
                what = 'D';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_E) {
                what = 'E';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_F) {
                what = 'F';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_G) {
                what = 'G';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_H) {
                what = 'H';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_I) {
                what = 'I';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_J) {
                what = 'J';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_K) {
                what = 'K';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_L) {
                what = 'L';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_M) {
                what = 'M';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_N) {
                what = 'N';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_O) {
                what = 'O';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_P) {
                what = 'P';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_Q) {
                what = 'Q';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_R) {
                what = 'R';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_S) {
                what = 'S';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_T) {
                what = 'T';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_U) {
                what = 'U';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_V) {
                what = 'V';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_W) {
                what = 'W';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_X) {
                what = 'X';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_Y) {
                what = 'Y';
            } else if (key == VirtualKeyRegistry.ALF_LOWER_Z) {
                what = 'Z';
            } else if (key == VirtualKeyRegistry.ALF_SLASH) {
                what = '/';
            } else if (key == VirtualKeyRegistry.ALF_COMMA) {
                what = ',';
            } else if (key == VirtualKeyRegistry.ALF_PERIOD) {
                what = '.';
            } else if (key == VirtualKeyRegistry.ALF_MINUS) {
                what = '-';
            } else if (key == VirtualKeyRegistry.ALF_SPACE) {
                what = ' ';
            } else {
                // Fallback for keys not listed above: a label of exactly one character is typed,
                // so a label "+" types '+', while longer or empty labels leave what at 0.
                String k = key.getLabel();
                if (k.length() == 1) {
                    what = k.charAt(0);
                }
            }

            // A NumericField2 still showing its default value is replaced instead of extended; for
            // example, if the default text were 0, pressing 5 gives 5 and not 05.
            if (what != 0) {
                String caption = owner.textComponent.getText();
                if (owner.textComponent instanceof NumericField2 && ((NumericField2) owner.textComponent).isDefaultValue()) {
                    caption = "";
                }
                owner.textComponent.setText(caption + what);
            } else if (key == VirtualKeyRegistry.NUM_CLEAR) {
                String caption = owner.textComponent.getText();
                if (caption.length() > 0) {
                    owner.textComponent.setText(caption.substring(0, caption.length() - 1));
                }
            }
            // The repaint runs for every key, including keys that changed nothing.
            owner.textComponent.repaint();
        }
    }
