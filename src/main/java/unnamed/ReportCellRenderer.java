/*
 * Renders cells of the report table. formatValue turns dates and decimals into text, and
 * getTableCellRendererComponent colours and aligns each cell depending on whether its model row is
 * a group header.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ReportCellRenderer extends DefaultTableCellRenderer {
   
   final CashierPaymentReport report;

   public ReportCellRenderer(CashierPaymentReport report_) {
      this.report = report_;
   }

   public String formatValue(Object value) {
      if (value instanceof Date) {
         return DateFactory.fromDate((Date) value).format2("yyyy-MM-dd");
      } else if (value instanceof BigDecimal) {
         // Two decimal places rounded half up, with a comma separator: 12.345 becomes "12,35" and
         // 7 becomes "7,00".
         return ((BigDecimal) value).setScale(2, BigDecimal.ROUND_HALF_UP).toString().replace('.', ',');
      } else {
         return value.toString();
      }
   }

   @Override
   public void setValue(Object value) {
      setText(formatValue(value));
   }

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
           int row, int column) {
      // Index 9 of the model row holds the header flag set by refillTable. Header rows get a fixed
      // light colour and left alignment, and selected cells keep the selection background.
      JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      //background
      if (((Boolean) report.tableModel.getValueAt(row, 9)).compareTo(true) == 0) {
         if(!isSelected) comp.setBackground(new Color(100, 255, 255));
         comp.setHorizontalAlignment(JLabel.LEFT);
      } else {
         if(!isSelected) comp.setBackground(Color.WHITE);
         // The first column is left-aligned; the others are aligned by the value's type.
         if (column == 0 || value instanceof String) {
            comp.setHorizontalAlignment(JLabel.LEFT);
         } else if (value instanceof Date) {
            comp.setHorizontalAlignment(JLabel.CENTER);
         } else {
            comp.setHorizontalAlignment(JLabel.RIGHT);
         }
      }      

      return comp;
   }
   
}
