/*
 * Read-only table model for report rows. Column names come from the report or are passed in, and
 * the column class of a summed column is taken from report.tableModel, while every other column is
 * treated as String. clearRows empties the model so that it can be refilled.
 */
package unnamed;

import javax.swing.table.DefaultTableModel;

/** Model danych prezentowanych na tabeli raportu */
public class ReportTableModel extends DefaultTableModel {
    final ReportBase report;
    protected int sortColumn = 0;

    /** Zbuduj model */
    public ReportTableModel(ReportBase report) {
        // Starts with zero rows and with one column for each name in report.columnNames.
        super(report.columnNames, 0);
        this.report = report;
    }

    /** Zbuduj model */
    public ReportTableModel(ReportBase report, String[] columnNames) {
    	super(columnNames, 0);
    	this.report = report;
    }
    
    /** Typy podawane dla wartości komórek. */
    @Override
    public Class getColumnClass(int columnIndex) {
        // Indexes report.tableModel.summedColumns by the same column index, so that array must
        // cover every column of this model, including models built with their own names.
        if( report.tableModel.summedColumns[columnIndex] )
            return report.tableModel.getColumnClass(columnIndex);
        else
            return String.class;
    }

    /** Komórki nie są edytowalne */
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /** Wyskrob dane z modelu */
    public void clearRows() {
        // Removes row 0 until none are left; an empty model is left unchanged.
        while (getRowCount()>0)
            removeRow(0);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return super.getValueAt(row, column);
    }

    @Override
    public int getColumnCount() {
        return super.getColumnCount();
    }

    public void setSortColumn(int column) {
        // Only stores the index; nothing in this class sorts by it.
        sortColumn = column;
    }
    
}
