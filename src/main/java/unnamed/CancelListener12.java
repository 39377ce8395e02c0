/*
 * Handles the Nie button by closing the coupon warning panel with setModal(false). It leaves the
 * confirmed flag untouched, so isFlagged stays false. A ProcessingException is only printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listener obsługujący wyjście z panelu przez naciśnięcie przycisku Nie.
 * 
 */
class CancelListener12 implements ActionListener {

    final CouponWarningPanel owner;

    CancelListener12(CouponWarningPanel owner) {
        this.owner = owner;
    }

    /** {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            owner.setModal(false);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }
}
