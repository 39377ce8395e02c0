/*
 * Handles the Tak button: it sets confirmed before closing the panel with setModal(false), so
 * isFlagged reports true afterwards even if closing throws. A ProcessingException is only printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listener obsługujący wyjście z panelu przez naciśnięcie przycisku Tak.
 * 
 */
class ConfirmListener4 implements ActionListener {

    final CouponWarningPanel owner;

    ConfirmListener4(CouponWarningPanel owner) {
        this.owner = owner;
    }

    /** {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        owner.confirmed = true;
        try {
            owner.setModal(false);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }
}
