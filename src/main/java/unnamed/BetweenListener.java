/*
 * On an action event, sets the owner panel's date filter to a Beetwen range that starts and ends
 * on the panel's current date. It then reloads the documents, last, so the reload reads the
 * updated filter.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import pl.com.galnolix.pos72db.DateRangeType;

class BetweenListener implements ActionListener {
    BetweenListener(DocumentListPanel2 parent) {
        this.owner = parent;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.currentDate.setYear(7);
        owner.dateFilter.setPeriod(DateRangeType.Beetwen);
        owner.dateFilter.setFromDate(owner.currentDate);
        owner.dateFilter.setToDate(owner.currentDate);
        owner.reloadDocuments();
    }
    
    final DocumentListPanel2 owner;
}
