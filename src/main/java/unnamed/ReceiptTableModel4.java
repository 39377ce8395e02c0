/*
 * Row model for the promotion journal. It reports each column's class so the panel can pick
 * renderers, flags the amount columns 3 to 7 in summedColumns, and sorts its rows by cashier or
 * date.
 */
package unnamed;

import java.util.Collections;
import java.util.Date;

class ReceiptTableModel4 extends ReportTableModel2 {
    final PromotionJournalPanel panel;

    public ReceiptTableModel4(PromotionJournalPanel panel) {
        super(panel);
        this.panel = panel;

        summedColumns[3] = true;
        summedColumns[4] = true;
        summedColumns[5] = true;
        summedColumns[6] = true;
        summedColumns[7] = true;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 1:
                return String.class;
            case 2:
                return Date.class;
            case 3:
                return ColumnType3.class;
            case 4:
                return ColumnType3.class;
            case 5:
                return ColumnType3.class;
            case 6:
                return ColumnType3.class;
            case 7:
                return ColumnType3.class;
            case 0:
                return ReportValue2.class;
        }
        // Any index outside 0 to 7 reports String.
        return String.class;
    }

    // Sorts by the cashier or date column, toggling the direction on each call
    @Override
    public void removeOption(int column) {
        if (column != 1 && column != 2) return;

        // columnSums serves as sort state here. A value of 0 or 1 leads to a descending sort and
        // is set to -1; -1 leads to an ascending sort and is set to 1. So two calls for column 2
        // starting from 0 give descending, then ascending.
        if (columnSums[column] >= 0) {
            Collections.sort(rows, new ReceiptRowComparator(this, column, false));
            columnSums[column] = -1;
        } else {
            Collections.sort(rows, new ReceiptRowComparator(this, column, true));
            columnSums[column] = 1;
        }

        // Resetting the other entries to 0 makes a switch to a new column start with a descending
        // sort.
        for (int i = 0; i < columnSums.length; i++) {
            if (i != column) {
                columnSums[i] = 0;
            }
        }
    }
}
