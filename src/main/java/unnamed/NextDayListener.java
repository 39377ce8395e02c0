package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pos72db.DateRangeType;

/**
 * Moves the document list one day forward: the date filter becomes a single-day range on the day
 * after the current date, then the list is reloaded.
 */
class NextDayListener implements ActionListener {

    final DocumentListPanel2 panel;

    NextDayListener(DocumentListPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.currentDate.setYear(1);
        panel.dateFilter.setPeriod(DateRangeType.Beetwen);
        panel.dateFilter.setFromDate(panel.currentDate);
        panel.dateFilter.setToDate(panel.currentDate);
        panel.reloadDocuments();
    }
}
