/*
 * Table model for the journal rows. Its column count follows the report's showBreaks flag, and its
 * column classes pick the renderers. It sorts by date or by cashier, reusing columnSums entries 0
 * and 1 as sort state: 1 means ascending, -1 descending and 0 unsorted. Sorting one column resets
 * the other column's entry to 0.
 */
package unnamed;

import java.util.Collections;
import java.util.Date;

class CashJournalTableModel extends ReportTableModel2 {

    public CashJournalTableModel(CashJournalReport report) {
        super(report);
        this.owner = report;
        summedColumns[0] = true;
        summedColumns[1] = true;
    }

    @Override
    public int getColumnCount() {
        if (owner.showBreaks) {
            return 4;
        } else {
            return 3;
        }
    }

    @Override
    public Class getColumnClass(int column) {

        switch (column) {
            case 0:
                return Date.class;

            case 1:
                return String.class;

            case 2:
            case 3:
                // The shift and break columns report ReportValue2 so that the table applies the
                // centred renderer registered for that class.
                return ReportValue2.class;
        }

        return String.class;
    }

    @Override
    public void removeOption(int column) {
        if (column == 0) {
            // For example, the first call for column 0 with its entry at 0 sorts ascending and
            // stores 1. The next call sorts descending and stores -1, and the one after that sorts
            // ascending again.
            if (columnSums[0] != 1) {
                Collections.sort(rows, new CashJournalRowComparator(this, 0, true));
                columnSums[0] = 1;
                columnSums[1] = 0;
            } else {
                Collections.sort(rows, new CashJournalRowComparator(this, 0, false));
                columnSums[0] = -1;
                columnSums[1] = 0;
            }
        }
        if (column == 1) {
            if (columnSums[1] != 1) {
                Collections.sort(rows, new CashJournalRowComparator(this, 1, true));
                columnSums[1] = 1;
                columnSums[0] = 0;
            } else {
                Collections.sort(rows, new CashJournalRowComparator(this, 1, false));
                columnSums[1] = -1;
                columnSums[0] = 0;
            }
        }
    }

    @Override
    public int getOptionIndex(int column) {
        // Only columns 0 and 1 carry sort state, and every other column reports 0.
        if (column < 2) {
            return columnSums[column];
        } else {
            return 0;
        }
    }
    final CashJournalReport owner;

}
