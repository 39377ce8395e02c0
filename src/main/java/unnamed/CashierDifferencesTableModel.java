/*
 * Presents cashier difference rows as four columns: cashier name, date, and the signed amount
 * split into a plus column and a minus column. Columns 2 and 3 are marked as summed, so
 * getTotalsRow adds them up from getValueAt. removeOption sorts the rows with RowComparator4 and
 * keeps the direction in columnSums.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;

class CashierDifferencesTableModel
    extends ReportTableModel2
{
    final CashierDifferencesReport owner;

    public CashierDifferencesTableModel(CashierDifferencesReport owner)
    {
        super(owner);
        this.owner = owner;
        // Flags the plus and minus columns so that getTotalsRow includes them.
        summedColumns[3] = true;
        summedColumns[2] = true;
    }

    @Override
    public Class getColumnClass(int columnIndex)
    {
        switch (columnIndex)
        {

        case 1:
            return Date.class;
        case 2:
        case 3:
            return ColumnType3.class;
        default:
            return String.class;
        }
    }

    @Override
    public void removeOption(int i)
    {
        // Repeated calls on one column alternate the direction. While columnSums[i] is zero or
        // positive, rows sort descending and the entry becomes -1; a negative entry gives an
        // ascending sort and sets it to 1. Every other entry is reset to 0, so a newly chosen
        // column starts descending.
        if (columnSums[i] >= 0)
        {
            Collections.sort(rows, new RowComparator4(this, i, false));
            columnSums[i] = -1;
        }
        else
        {
            Collections.sort(rows, new RowComparator4(this, i, true));
            columnSums[i] = 1;
        }

        // zerowanie kolumn
        for (int j = 0; j < columnSums.length; j++)
            if (j != i)
                columnSums[j] = 0;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object row[] = null;
        // Out-of-range rows return a placeholder instead of throwing.
        if (rowIndex >= rows.size())
            return "???"; // NOI18N
        row = (Object[]) rows.get(rowIndex);
        switch (columnIndex)
        {
        case 0:

            return row[1];
        case 1:
            return row[2];
        case 2:
            // The sign is checked after rounding to two decimals. A value of 12.50 appears in
            // column 2 with 0 in column 3, while -3.20 shows 0 in column 2 and 3.20 in column 3.
            BigDecimal dsplus = (BigDecimal) row[3];
            if (dsplus.setScale(2, BigDecimal.ROUND_HALF_UP).compareTo(new BigDecimal(0)) >= 0)
                return dsplus;
            else
                return new BigDecimal(0);
        case 3:
            BigDecimal dsminus = (BigDecimal) row[3];
            if (dsminus.setScale(2, BigDecimal.ROUND_HALF_UP).compareTo(new BigDecimal(0)) < 0)
                return dsminus.multiply(new BigDecimal(-1));
            else
                return new BigDecimal(0);
        default:
            return ""; // NOI18N

        }
    }

    @Override
    public Object[] getTotalsRow()
    {
        // Index 0 is never initialised, so only columns from 1 upward can be summed. Totals are
        // built from getValueAt, so the plus and minus sums are both non-negative and do not
        // cancel out.
        BigDecimal tmpTotalsRow[] = new BigDecimal[getColumnCount()];
        Object totalsRow[] = null;

        for (int i = 1; i < getColumnCount(); i++)
            tmpTotalsRow[i] = new BigDecimal(0);

        for (int i = 0; i < getRowCount(); i++)
            for (int j = 0; j < getColumnCount(); j++)
                if (summedColumns[j])
                    tmpTotalsRow[j] = tmpTotalsRow[j].add((BigDecimal) getValueAt(i, j));

        totalsRow = new Object[getColumnCount()];
        totalsRow[0] = ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Razem");
        for (int i = 1; i < getColumnCount(); i++)
            totalsRow[i] = summedColumns[i] ? tmpTotalsRow[i] : ""; // NOI18N
        return totalsRow;
    }

}
