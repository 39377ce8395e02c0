/*
 * Handles a click on the OK button by calling accept on the keypad's current focus listener, found
 * through the holder's owner; nothing happens while that listener is null.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

   class OkButtonListener6 implements ActionListener {

        final KeypadPanel owner;
        final OkButtonHolder holder;

        OkButtonListener6(OkButtonHolder hContext, KeypadPanel kContext) {
            this.holder = hContext;
            this.owner = kContext;
        }

        @Override
        public void actionPerformed(ActionEvent ev) {
            /* zakończenie edycji */
            if (holder.owner.focusListener != null) {
                holder.owner.focusListener.accept();
            }
        } /* actionPerformed */
    } //OkButtonListener
