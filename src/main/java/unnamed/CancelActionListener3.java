/*
 * Forwards a cancel press to the kitchen comments panel, whose cancel closes and releases the host
 * dialog and resets the keyboard without setting the confirmed flag.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener3 implements ActionListener {
    final KitchenCommentsPanel owner;

    CancelActionListener3(KitchenCommentsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            if (false) {
                throw (ProcessingException) null;
            }
            owner.cancel();
        } catch (ProcessingException pe) {
        }
    }
}
