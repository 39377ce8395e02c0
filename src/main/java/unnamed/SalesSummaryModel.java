/*
 * Table model for the summary: column 0 reports String and every later column BigDecimal, which
 * JTable uses to pick default renderers.
 */
package unnamed;

import java.math.BigDecimal;

class SalesSummaryModel extends ReportTableModel2 {

    final SalesSummaryReport report;
    
    public SalesSummaryModel(SalesSummaryReport report) {
        super(report);
        this.report = report;
    }

    @Override
    public Class getColumnClass(int columnIndex) {

        if (columnIndex > 0) {
            return BigDecimal.class;
        }

        return String.class;
    }
}
