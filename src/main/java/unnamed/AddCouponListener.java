package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener added to the add button
 */
class AddCouponListener
        implements ActionListener {
    
    // enclosing object
    final CouponCodesPanel owner;
    
    /**
     * Holds the panel; this listener is attached to the extraAddKey button.
     */
    AddCouponListener(CouponCodesPanel owner) {
        this.owner = owner;
    }
    
    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        // Both add buttons call the same addCoupon method.
        owner.addCoupon();
    }
}
