/*
 * Key dispatcher that disposes its EscapeDialog when Escape is pressed and returns true to consume
 * that event; releases, typed events and other keys return false and pass on unchanged.
 */
package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

/*
    Zamyka dialog po naciśnięciu klawisza Escape
 */
    class EscapeKeyDispatcher2 implements KeyEventDispatcher {

        final EscapeDialog
            dialog;

        EscapeKeyDispatcher2(EscapeDialog dialog) {
            this.dialog = dialog;
        }

        public boolean dispatchKeyEvent(KeyEvent ke) {
            if (ke.getKeyCode() == KeyEvent.VK_ESCAPE &&
                    ke.getID() == KeyEvent.KEY_PRESSED) {
                dialog.dispose();
                return true;
            }
            return false;
        }
    }
