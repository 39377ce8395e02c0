/*
 * Passes the button's action on to the price check panel's label print dialog; the event itself is
 * not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetScanListener implements ActionListener {

    final PriceCheckPanel owner;

    ResetScanListener(PriceCheckPanel aThis) {
        this.owner = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent e){
        owner.showLabelPrintDialog();
    }

}
