/*
 * Closes the search panel without setting its import or search flag, so callers see neither
 * request; close errors are only printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAction implements ActionListener {
     
    final OrderSearchPanel panel;
    
    CloseAction(OrderSearchPanel panelArg) {
        panel = panelArg;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            panel.setModal(false);
        } catch (ProcessingException nePe) {
            nePe.printStackTrace();
        }
    }
}
