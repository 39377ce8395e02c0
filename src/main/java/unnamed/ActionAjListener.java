/*
 * Action listener that MainAppController registers as the mini-market inventory listener; each
 * event runs invoiceFromReceipt on the frame.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionAjListener implements ActionListener{
    final MainAppFrame frame;

    ActionAjListener( MainAppFrame frame ) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        frame.invoiceFromReceipt();
    }
}
