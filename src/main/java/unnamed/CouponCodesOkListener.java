package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener called when the ok button is pressed
 */
class CouponCodesOkListener
        implements ActionListener {
    
    // enclosing object
    final CouponCodesPanel owner;
    
    /**
     * Holds the panel; OK closes it without resetting the codes.
     */
    CouponCodesOkListener(CouponCodesPanel  owner){
        // closeWindow leaves the model's codes unchanged.
        this.owner = owner;
    }
    
    
    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        // close the window
        owner.closeWindow();
    }
}
