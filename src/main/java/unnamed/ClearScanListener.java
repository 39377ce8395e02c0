/*
 * Closes the price check panel's host when the button fires, without touching the panel's code or
 * product.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearScanListener implements ActionListener {

    final PriceCheckPanel owner;

    ClearScanListener(PriceCheckPanel aThis) {
        this.owner = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent e){
        owner.closeHost();
    }
}
