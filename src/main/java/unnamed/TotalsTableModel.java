/*
 * Holds the payment tab's line rows and builds that tab's totals row from the report's cashier
 * entries.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Iterator;

class TotalsTableModel extends ReportTableModel2 {
    final CashierReport report;

    public TotalsTableModel(CashierReport report) {
        super(report, (String[])report.names.get(0));
        this.report = report;

        // Every column except the first, which holds labels, is marked as summed.
        for (int i = 0; i < summedColumns.length; ++i)
            summedColumns[i] = true;

        summedColumns[0] = false;
    }    
    
    @Override
    public Object[] getTotalsRow() {
        // Sums tax, balance and grandTotal over the payment lines of all cashiers; currency lines
        // are left out. With no cashiers, each sum is 0.
        BigDecimal taxSum = new BigDecimal(0);
        BigDecimal balanceSum = new BigDecimal(0);
        BigDecimal grandTotalSum = new BigDecimal(0);
        
        Iterator iterator = report.cashiers.iterator();
        while (iterator.hasNext()) {
            CashierEntry entry = (CashierEntry)iterator.next();

            Iterator paymentLinesIterator = entry.paymentLines.iterator();
            while (paymentLinesIterator.hasNext()) {
                ReportSummary summary = (ReportSummary)paymentLinesIterator.next();

                taxSum = taxSum.add(summary.tax);
                balanceSum = balanceSum.add(summary.balance);
                grandTotalSum = grandTotalSum.add(summary.grandTotal);
            }
        }
            
        return (new Object[] {"Razem:", taxSum, balanceSum, grandTotalSum});
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // Every column reports String, whatever its content.
        return String.class;
    }           
}
