/*
 * Handles an action by setting the panel's date filter to a between-range whose start and end are
 * both the panel's currentDate, then reloading the document list.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pos72db.DateRangeType;

//--- Action Listener -------------------------------------------------------

class FilterResetListener implements ActionListener {
    
    final DocumentListPanel2 panel;


    FilterResetListener(DocumentListPanel2 panel) {
        
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        
        // currentDate is modified in place, and the same object is then passed as both bounds.
        panel.currentDate.setMonth(7);

        panel.dateFilter.setPeriod(DateRangeType.Beetwen);
        panel.dateFilter.setFromDate(panel.currentDate);
        panel.dateFilter.setToDate(panel.currentDate);
        panel.reloadDocuments();
    }
}
