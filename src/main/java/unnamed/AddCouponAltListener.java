package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener added to the second add button
 */
class AddCouponAltListener
        implements ActionListener {
    
    // enclosing object
    final CouponCodesPanel owner;
    
    /**
     * Holds the panel; this listener is attached to the addKey button.
     */
    AddCouponAltListener(CouponCodesPanel owner) {
        this.owner = owner;
    }
    
    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        // This behaves the same as AddCouponListener.
        owner.addCoupon();
    }
}
