/*
 * Handles the OK button of CouponEmissionPanel by calling setModal(false), which closes the dialog
 * and resets the keypad; a ProcessingException is printed rather than passed on.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener2 implements ActionListener
{
    final CouponEmissionPanel owner;

    OkButtonListener2(CouponEmissionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try{
        	// keeps the ProcessingException handler reachable
        	if (false) {
        		throw (ProcessingException) null;
        	}
        	owner.setModal(false);
        }catch(ProcessingException pex){
        	pex.printStackTrace();
        }
    }
}
