/*
 * Closes the price panel through setModal, which can hand the collected ids to the callback; a
 * ProcessingException raised there is caught and goes no further.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener9 implements ActionListener {
    final PricePlanPanel owner;

    CloseListener9(PricePlanPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try{
            owner.setModal(false);
        }catch (ProcessingException ie) {
        }    
    }

}
