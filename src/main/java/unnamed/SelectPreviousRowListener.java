package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener added to the previous button to move table selection
 */
class SelectPreviousRowListener
        implements ActionListener {
    
    // enclosing object
    final CouponCodesPanel owner;
    
    /**
     * Holds the panel whose table selection moves up.
     */
    SelectPreviousRowListener(CouponCodesPanel  owner){
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent e) {
        // At the first row, this does nothing.
        owner.selectPreviousRow();
    }
}
