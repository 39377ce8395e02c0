/*
 * Read-only table model holding report rows as Object arrays indexed by column. Column names come
 * from the report or a given array, and the sum and flag arrays are sized to match. getTotalsRow
 * adds up flagged columns as BigDecimal into a summary row labelled in column 0. The
 * OptionTableModel methods expose columns as options, with getOptionIndex returning a column's
 * stored sum.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ReportTableModel2 extends AbstractTableModel implements OptionTableModel {

    protected int[] columnSums;
    protected boolean[] summedColumns;
    protected List rows;
    protected String[] columnNames;
    final ReportBase report;

    public ReportTableModel2(ReportBase report) {
        super();
        this.report = report;
        // The report's columnNames must be non-null here, or sizing the arrays fails.
        this.columnNames = report.columnNames;
        // Tablica sum posyczątkowana zerami
        this.columnSums = new int[this.columnNames.length];
        this.summedColumns = new boolean[this.columnNames.length];
        for (int i = 0; i < this.columnNames.length; i++) {
            this.columnSums[i] = 0;
            this.summedColumns[i] = false;
        }
        this.rows = new ArrayList();
    }

    public void setColumnNames(String[] columnNames) {
        this.columnNames = columnNames;
    }

    public void setColumnSums(int[] columnSums) {
        this.columnSums = columnSums;
    }

    public ReportTableModel2(ReportBase report, String[] columnNames) {
        super();
        this.report = report;
        this.columnNames = columnNames;
        // Tablica sum posyczątkowana zerami
        this.columnSums = new int[this.columnNames.length];
        this.summedColumns = new boolean[this.columnNames.length];
        for (int i = 0; i < this.columnNames.length; i++) {
            this.columnSums[i] = 0;
            this.summedColumns[i] = false;
        }
        this.rows = new ArrayList();
    }

    public void clearRows() throws DetailedException {
        // The summed-column flags survive, so the same columns keep being totalled after a reset.
        rows = new ArrayList();
        for (int i = 0; i < columnNames.length; i++) {
            columnSums[i] = 0;
        }
    }

    @Override
    public void removeOption(int index) throws DataException, DetailedException {
    }

    @Override
    public SelectionOption getOption(int index) {
        // Builds an unselected option whose label is the column name at that index.
        return new SelectionOptionImpl(null, null, getColumnName(index), false);
    }

    @Override
    public int getOptionIndex(int index) {
        return columnSums[index];
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Each row is an Object array, so columnIndex must be below that row's length.
        return ((Object[])rows.get(rowIndex))[columnIndex];
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        ((Object[])rows.get(rowIndex))[columnIndex] = value;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public Object[] getTotalsRow() throws DetailedException {
        // Column 0 is skipped because it holds the totals label rather than a number.
        BigDecimal[] totals = new BigDecimal[getColumnCount()];
        for (int i = 1; i < getColumnCount(); i++) {
            totals[i] = new BigDecimal(0);
        }
        for (Object[] row : (List<Object[]>)rows) {
            for (int i = 1; i < getColumnCount(); i++) {
                if (summedColumns[i]) {
                    // Flagged cells must be non-null BigDecimal values; with rows holding 1.50 and
                    // 2.25 in flagged column 2 the total is 3.75.
                    totals[i] = totals[i].add((BigDecimal)row[i]);
                }
            }
        }
        Object[] result = new Object[getColumnCount()];
        result[0] = ReportMessages.getInstance().getString("TVEPosAdminReport.Razem");
        for (int i = 1; i < getColumnCount(); i++) {
            // Unflagged columns get an empty string so the totals row shows nothing there.
            result[i] = summedColumns[i] ? totals[i] : "";
        }
        return result;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    public void setSummedColumns(boolean[] summedColumns) {
        // The array should match the column count, since getTotalsRow reads one flag per column.
        this.summedColumns = summedColumns;
    }
}
