package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener called when the close button is pressed
 */
class CouponCodesCloseListener
        implements ActionListener {
    
    // enclosing object
    final CouponCodesPanel owner;
    
    /**
     * Holds the panel whose close action resets its codes.
     */
    CouponCodesCloseListener(CouponCodesPanel  owner){
        // The owner's saveAndClose resets the codes before closing.
        this.owner = owner;
    }
    
    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        // reset and close
        owner.saveAndClose();
    }
}
