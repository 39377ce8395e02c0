/*
 * Gives the split panel model the payment tab's headers and marks columns 1 to 3 as ColumnType3,
 * which showResults maps to a decimal renderer.
 */
package unnamed;

public class SummaryTableModel2 extends ReportTableModel {
    final CashierReport report;

    public SummaryTableModel2(CashierReport report) {
       super(report, (String[])report.names.get(0));
       this.report = report;
    }
    
    @Override
    public Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0: return String.class;
            case 1: return ColumnType3.class;
            case 2: return ColumnType3.class;
            case 3: return ColumnType3.class;
            default: return String.class;
        }
    }
}
