/*
 * Handles a click on the cancel button by calling cancel on the keypad's current focus listener,
 * reached through the holder's owner; nothing happens while that listener is null.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

   class CancelButtonListener11 implements ActionListener {

        final KeypadPanel owner;
        final CancelButtonHolder holder;

        CancelButtonListener11(CancelButtonHolder hContext, KeypadPanel kContext) {
            this.holder = hContext;
            this.owner = kContext;
        }

        @Override
        public void actionPerformed(ActionEvent ev) {
            /* anulowanie edycji */
            if (holder.owner.focusListener != null) {
                holder.owner.focusListener.cancel();
            }
        } /* actionPerformed */
    } //CancelButtonListener
