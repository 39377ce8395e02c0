/*
 * Table model for the hourly report, in which column 0 holds the hour label and every other column
 * holds a number. It sorts by a chosen column and computes a totals row from the current rows. It
 * reads the owning report's metricType to know whether cells hold Integer counts or BigDecimal
 * amounts.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

//model tabeli

class HourlyTableModel extends ReportTableModel2 {

    final HourlyCashReport owner;

    public HourlyTableModel(HourlyCashReport owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return ReportValue2.class;
            default:
                return BigDecimal.class;
        }
    }

    /**
     * Sorts the rows by column o and uses columnSums as the sort state. A positive entry means the
     * column was last sorted ascending, so it is now sorted descending and set to -1; otherwise it
     * is sorted ascending and set to 1.
     */
    @Override
    public void removeOption(int o) {
        //nie sortuj według kolumny 0
        if (o == 0) {
            return;
        }

        if (columnSums[o] > 0) {
            Collections.sort(rows, new RowComparator3(this, o, false));
            columnSums[o] = -1;
        } else {
            Collections.sort(rows, new RowComparator3(this, o, true));
            columnSums[o] = 1;
        }

        //wyzeruj dla innych kolumn numer sortowania
        for (int i = 0; i < columnSums.length; i++) {
            if (i != o) {
                columnSums[i] = 0;
            }
        }
    }

    @Override
    public void clearRows() {
        // Replaces the row list and resets every column's sort state to 0.
        rows = new ArrayList();
        //wyzeruj sortowania
        for (int i = 0; i < columnSums.length; i++) {
            columnSums[i] = 0;
        }
    }

    @Override
    public Object[] getTotalsRow() {
        // Sums each value column over all rows, with cell 0 holding the total label. For metric 1
        // the cells are Integers, such as 3 + 5 = 8; for the other metrics they are BigDecimals,
        // such as 1.50 + 2.25 = 3.75.
        Object[] row = new Object[this.getColumnCount()];

        row[0] = (Object) ReportMessages.getInstance().getString("TReportGodzinowyKas.Razem");
        switch (owner.metricType) {
            case 1:
                Integer[] value = new Integer[this.getColumnCount()];
                for (int i = 1; i < this.getColumnCount(); i++) {
                    value[i] = 0;
                }
                for (Iterator it = rows.iterator(); it.hasNext();) {
                    Object[] oRow = (Object[]) it.next();
                    for (int i = 1; i < this.getColumnCount(); i++) {
                        value[i] = value[i] + (Integer) oRow[i];
                    }
                }
                for (int i = 1; i < this.getColumnCount(); i++) {
                    row[i] = (Object) (value[i]);
                }
                break;

            default:
                BigDecimal[] bdValues = new BigDecimal[this.getColumnCount()];
                for (int i = 1; i < this.getColumnCount(); i++) {
                    bdValues[i] = new BigDecimal(0);
                }
                for (Iterator it = rows.iterator(); it.hasNext();) {
                    Object[] oRow = (Object[]) it.next();
                    for (int i = 1; i < this.getColumnCount(); i++) {
                        bdValues[i] = bdValues[i].add((BigDecimal) oRow[i]);
                    }
                }
                for (int i = 1; i < this.getColumnCount(); i++) {
                    row[i] = (Object) (bdValues[i]);
                }
                break;
        }

        return row;
    }

}
