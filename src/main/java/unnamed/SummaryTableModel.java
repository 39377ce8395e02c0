/*
 * Table model for the cashier payment report that works directly on the report's cashierRows.
 * removeOption sorts those groups and has the report rebuild its rows, and getTotalsRow sums them
 * into the single row shown in the summary table.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

class SummaryTableModel extends ReportTableModel2 {
   
   final CashierPaymentReport report7;

   public SummaryTableModel(CashierPaymentReport report_) {
      super(report_);
      
      report7 = report_;
      
      // All columns are marked summed except 0, 6 and 8, which hold labels, receipt counts and
      // payout counts.
      for(int i=0; i<summedColumns.length; i++) {
         summedColumns[i] = true;
      }
      summedColumns[0] = false;
      summedColumns[6] = false;
      summedColumns[8] = false;
   }

   /**
    * Sums the six decimal fields over entries only, without the currency footers, so the totals
    * cover default-currency payment forms. Columns 6 and 8 are left blank.
    */
   @Override
   public Object[] getTotalsRow() {
      
      BigDecimal quantity = new BigDecimal(0);
      BigDecimal gross = new BigDecimal(0);
      BigDecimal tax = new BigDecimal(0);
      BigDecimal deposit = new BigDecimal(0);
      BigDecimal depositReturned = new BigDecimal(0);
      BigDecimal discount = new BigDecimal(0);
      
      for(DocumentGroup cashier: (List<DocumentGroup>)report7.cashierRows) {
         for(DocumentTotals row: (List<DocumentTotals>)cashier.entries) {
            quantity = quantity.add(row.quantity);
            gross = gross.add(row.gross);
            tax = tax.add(row.tax);
            deposit = deposit.add(row.deposit);
            depositReturned = depositReturned.add(row.depositReturned);
            discount = discount.add(row.discount);
         }
      }
      
      return new Object[] {
            ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Razem"),
            quantity,
            gross,
            tax,
            deposit,
            depositReturned,
            "",
            discount,
            ""
      };
   }
   
   @Override
   public void removeOption(int column) throws DetailedException {
      
      if (column > 0) {
         return; // only the first column is sortable
      }

      //select order
      if (columnSums[column] == 0 || columnSums[column] == -1) {
         // columnSums holds the sort direction for the column. A value of 0 or -1 sorts ascending
         // and stores 1, and 1 sorts descending and stores -1, so the first call sorts ascending
         // and later calls alternate.
         Collections.sort(report7.cashierRows, new RowComparator2(this, column, true));
         columnSums[column] = 1;
      } else {
         Collections.sort(report7.cashierRows, new RowComparator2(this, column, false));
         columnSums[column] = -1;
      }

      // Sorting only reorders cashierRows; refillTable turns the new order into table rows.
      report7.refillTable();
   }

   @Override
   public Class getColumnClass(int columnIndex) {
      return String.class;
   }

}
