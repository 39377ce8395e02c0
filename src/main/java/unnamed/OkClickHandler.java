/*
 * Forwards the OK button's action to the dialog's confirm, which validates the discount and
 * submits it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkClickHandler implements ActionListener {

    final DiscountDialog dialog;

    OkClickHandler(DiscountDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.confirm();
    }

}
