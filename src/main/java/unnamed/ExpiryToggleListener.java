/*
 * Keeps the expiry date field of LotDetailsEditor enabled exactly when its expiry check box is
 * selected; it runs on each check-box action, and the field starts disabled.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExpiryToggleListener implements ActionListener {

    final LotDetailsEditor owner;

    ExpiryToggleListener(LotDetailsEditor aThis) {
        this.owner = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (owner.expiryCheckBox.isSelected()) {
            owner.expiryDateField.setEnabled(true);
        } else {
            owner.expiryDateField.setEnabled(false);
        }
    }

}
