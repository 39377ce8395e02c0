/*
 * Action listener that calls the static DocumentListActions.showInvoiceVatList; the stored frame
 * plays no part in it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionBgfListener implements ActionListener{
    final MainAppFrame frame;

    ActionBgfListener( MainAppFrame frame ) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        DocumentListActions.showInvoiceVatList();
    }
}
