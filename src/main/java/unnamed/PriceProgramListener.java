/*
 * Forwards a button press to the price panel's confirmUpdate, which sets the confirmed flag and
 * then closes the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PriceProgramListener implements ActionListener {
    final PriceUpdatePanel dialog;

    PriceProgramListener(PriceUpdatePanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.confirmUpdate();
    }
}
