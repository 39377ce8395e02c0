package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener added to the remove button
 */
class RemoveCouponListener2
        implements ActionListener {
    
    // enclosing object
    final CouponCodesPanel owner;
    
    /**
     * Holds the panel whose selected coupon is removed.
     */
    RemoveCouponListener2(CouponCodesPanel owner) {
        this.owner = owner;
    }
    
    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        // With no selection, removeCoupon shows a warning instead.
        owner.removeCoupon();
    }
}
