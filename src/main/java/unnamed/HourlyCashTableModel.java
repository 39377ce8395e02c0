/*
 * Table model for the hourly cash report that reports the inherited sortColumn value as its column
 * count.
 */
package unnamed;

public class HourlyCashTableModel extends ReportTableModel {
    
    final HourlyCashReport report;

    protected HourlyCashTableModel(HourlyCashReport report) {
        super(report);
        this.report = report;
    }

    @Override
    public int getColumnCount() {
      return this.sortColumn;
    }
    
}
