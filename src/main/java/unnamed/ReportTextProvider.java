/*
 * Supplies text for printing the report section by section: header titles from columnNames, body
 * cells from tableModel and the footer from summaryModel. Body cells follow the header flag at
 * index 9, so group header rows print their label and date while data rows print numbers.
 */
package unnamed;

class ReportTextProvider extends BaseReportSource {

   final CashierPaymentReport report8;

    ReportTextProvider(CashierPaymentReport report_) {
        super(report_);
        
        report8 = report_;
    }

    @Override
    public String getReportName() {
        return ReportMessages.getInstance().getString("TReportPlatnosciKasjerow.Platnosci_kasjerow");
    }

    @Override
   public String getCellValue(String section, int row, int column, String fieldName) {
      // Only the last character of fieldName is parsed, so column indexes run from 0 to 9. "Col7"
      // gives 7, and a non-digit ending throws NumberFormatException.
      int columnN = Integer.parseInt(fieldName.substring(fieldName.length() - 1, fieldName.length()), 10);

      if (section.equals("Data_abstract_TableHeader")) {

         return report8.columnNames[columnN];
         
      } else if (section.equals("Data_abstract_TableLine")) {

         Boolean boldFont = (Boolean) report8.tableModel.getValueAt(row, 9);

        boolean bold = (boldFont.compareTo(Boolean.TRUE) == 0);
        
        // Columns 0, 6 and 8 hold text or counts and print as they are. Column 1 holds the date on
        // header rows and a sum otherwise, and the other columns are blank on header rows.
        switch (columnN) {
            case 0:
            case 6:
            case 8:

               return report8.tableModel.getValueAt(row, columnN).toString();
            case 1:
               if (bold) {
                  return DateCellRenderer.formatDate(report8.tableModel.getValueAt(row, columnN));
               } else {
                  return DecimalCellRenderer.formatDecimal(report8.tableModel.getValueAt(row, columnN));
               }
            default:
               if (bold) {
                  return "";
               }

               return DecimalCellRenderer.formatDecimal(report8.tableModel.getValueAt(row, columnN));
         }

      } else if (section.equals("Data_abstract_TableFooter")) {

        // The footer row has strings in columns 0, 6 and 8, and sums in the rest.
        switch (columnN) {
            case 0:
            case 6:
            case 8:

               return report8.summaryModel.getValueAt(row, columnN).toString();
            default:

               return DecimalCellRenderer.formatDecimal(report8.summaryModel.getValueAt(row, columnN));
         }

      } else {

         // Unknown sections print as empty text.
         return "";

      }
   }
    

}
