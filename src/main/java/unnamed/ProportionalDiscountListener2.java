/*
 * Handles the proportional-discount button: records mode 1 on the DiscountTypeDialog, then closes
 * that dialog through setModal and prints any ProcessingException.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProportionalDiscountListener2 implements ActionListener {

    ProportionalDiscountListener2(DiscountTypeDialog owner) {
        owner_ = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The mode is set before setModal, so it already reads 1 while the dialog is closing.
        owner_.discountMode = 1;
        try {
            if (false) {
                throw (ProcessingException) null;
            }
            owner_.setModal(true);
        } catch (ProcessingException e2) {
            e2.printStackTrace();
        }
    }

    final DiscountTypeDialog owner_;
    
}
