/*
 * Handles the search button like the import button but sets the search flag; a failed close is
 * only printed, with no dialog shown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchOrdersAction implements ActionListener {

    final OrderSearchPanel panel;
    
    SearchOrdersAction(OrderSearchPanel panelArg) {
        panel = panelArg;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            if (!panel.validateCriteria()) return;

            panel.requestSearch();
            panel.setModal(false);
        } catch (ProcessingException nePe) {
            nePe.printStackTrace();
        }
    }
}
