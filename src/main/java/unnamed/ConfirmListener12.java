package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the discount mode to 2 before applying, so setModal(true) runs with that mode already in
 * place.
 */
class ConfirmListener12 implements ActionListener {
    final DiscountTypeDialog owner;

    ConfirmListener12(DiscountTypeDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        owner.discountMode = 2;
        try {
            // A ProcessingException is only printed, so the dialog stays as it was when setModal
            // fails.
            owner.setModal(true);
        } catch (ProcessingException e) {
            e.printStackTrace();
        }
    }
}
