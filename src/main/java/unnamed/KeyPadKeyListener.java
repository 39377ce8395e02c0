/*
 * Handles one key of a NumPadKeyboard, acting only on key release. Digit and letter keys append
 * their character to the payment dialog's pendingMessage. BARCODE_OK passes the collected text to
 * the dialog's owner through matches and then closes the dialog through DeferredRefresh.
 * NumPadKeyboard.addKeyActions creates one instance per key, and all instances edit the same
 * pendingMessage on that dialog.
 */
package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyScope;

class KeyPadKeyListener implements KeyScope {

    /**
     * The key this listener was registered for, compared by identity with the VirtualKeyRegistry
     * constants.
     */
    private Key2 key;

    KeyPadKeyListener(NumPadKeyboard pad, Key2 key) {
        pad_ = pad;
        this.key = key;
    }

    /**
     * Returns true for every released event, whether or not the key matched a branch, and false
     * for other events or when an exception is thrown; e.g. releasing NUM_4 after "12" leaves
     * pendingMessage "124" and returns true.
     */
    @Override
    public boolean a(Component focusOwner, int id, KeyEvent e) {

        // Each key acts once on release and press events are
        // ignored.
        if (id == KeyEvent.KEY_RELEASED) {
            try {

                if (key == VirtualKeyRegistry.NUM_0) {
                    pad_.owner.pendingMessage += "0";
                } else if (key == VirtualKeyRegistry.NUM_1) {
                    pad_.owner.pendingMessage += "1";
                } else if (key == VirtualKeyRegistry.NUM_2) {
                    pad_.owner.pendingMessage += "2";
                } else if (key == VirtualKeyRegistry.NUM_3) {
                    pad_.owner.pendingMessage += "3";
                } else if (key == VirtualKeyRegistry.NUM_4) {
                    pad_.owner.pendingMessage += "4";
                } else if (key == VirtualKeyRegistry.NUM_5) {
                    pad_.owner.pendingMessage += "5";
                } else if (key == VirtualKeyRegistry.NUM_6) {
                    pad_.owner.pendingMessage += "6";
                } else if (key == VirtualKeyRegistry.NUM_7) {
                    pad_.owner.pendingMessage += "7";
                } else if (key == VirtualKeyRegistry.NUM_8) {
                    pad_.owner.pendingMessage += "8";
                } else if (key == VirtualKeyRegistry.NUM_9) {
                    pad_.owner.pendingMessage += "9";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_A) {
                    // Letter keys append uppercase letters, so these listeners add only the digits
                    // 0-9 and A-Z to the text.
                    pad_.owner.pendingMessage += "A";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_B) {
                    pad_.owner.pendingMessage += "B";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_C) {
                    pad_.owner.pendingMessage += "C";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_D) {
                    pad_.owner.pendingMessage += "D";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_E) {
                    pad_.owner.pendingMessage += "E";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_F) {
                    pad_.owner.pendingMessage += "F";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_G) {
                    pad_.owner.pendingMessage += "G";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_H) {
                    pad_.owner.pendingMessage += "H";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_I) {
                    pad_.owner.pendingMessage += "I";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_J) {
                    pad_.owner.pendingMessage += "J";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_K) {
                    pad_.owner.pendingMessage += "K";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_L) {
                    pad_.owner.pendingMessage += "L";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_M) {
                    pad_.owner.pendingMessage += "M";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_N) {
                    pad_.owner.pendingMessage += "N";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_O) {
                    pad_.owner.pendingMessage += "O";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_P) {
                    pad_.owner.pendingMessage += "P";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_Q) {
                    pad_.owner.pendingMessage += "Q";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_R) {
                    pad_.owner.pendingMessage += "R";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_S) {
                    pad_.owner.pendingMessage += "S";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_T) {
                    pad_.owner.pendingMessage += "T";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_U) {
                    pad_.owner.pendingMessage += "U";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_V) {
                    pad_.owner.pendingMessage += "V";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_W) {
                    pad_.owner.pendingMessage += "W";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_X) {
                    pad_.owner.pendingMessage += "X";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_Y) {
                    pad_.owner.pendingMessage += "Y";
                } else if (key == VirtualKeyRegistry.ALF_LOWER_Z) {
                    pad_.owner.pendingMessage += "Z";
                } else if (key == VirtualKeyRegistry.BARCODE_OK) {

                    // The typed code goes to the owner only when one exists; the dialog still
                    // closes either way.
                    if (pad_.owner.owner != null) {
                        pad_.owner.owner.matches(pad_.owner.pendingMessage);
                    }

                    // Closing happens on the event dispatch thread: directly when already on it,
                    // otherwise queued with invokeLater, because Swing components should be
                    // touched only from that thread.
                    Runnable callback = new DeferredRefresh(KeyPadKeyListener.this);
                    if (EventQueue.isDispatchThread()) {
                        callback.run();
                    } else {
                        EventQueue.invokeLater(callback);
                    }

                }
                return true;

            } catch (Exception e2) {
                // Failures are printed and the event is reported as not handled.
                e2.printStackTrace();
            }
        }
        return false;
    }

    final NumPadKeyboard pad_;

}
