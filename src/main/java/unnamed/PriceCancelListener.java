/*
 * Forwards a button press to the price panel's cancelUpdate, which clears the confirmed flag and
 * closes the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PriceCancelListener implements ActionListener {
    final PriceUpdatePanel dialog;

    PriceCancelListener(PriceUpdatePanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.cancelUpdate();
    }
}
