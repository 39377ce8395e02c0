/*
 * Table model for a ProductHistoryReport that keeps a reference to the report and returns cells
 * exactly as the base model does.
 */
package unnamed;

public class SimpleTableModel extends ReportTableModel {
    final ProductHistoryReport owner;

    protected SimpleTableModel(ProductHistoryReport productHistoryReport) {
        super(productHistoryReport);
        this.owner = productHistoryReport;
    }

    @Override
    public Object getValueAt(int row, int column) {
        return super.getValueAt(row, column);
    }
}
