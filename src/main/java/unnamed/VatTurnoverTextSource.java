/*
 * Supplies text for the printed VAT turnover report. getCellValue picks a column from the element
 * name and answers for the header, table line and footer groups. It reads column names, table rows
 * and the summary row from the report, and returns an empty string for any other group.
 */
package unnamed;

class VatTurnoverTextSource extends BaseReportSource {

  final VatTurnoverReport report;

  VatTurnoverTextSource(VatTurnoverReport report) {
    super(report);
    this.report = report;
  }

  @Override
  public String getReportName() {
    return "OBR\u00d3T WG STAWEK VAT";
  }

  @Override
  public String getCellValue(String groupID, int sequenceNo, int elementNo, String elementName) {
    // The column is taken from the last character of the element name, so only columns 0 to 9 can
    // be addressed. For example, "Col3" gives column 3.
    int columnIndex = Integer.parseInt(elementName.substring(elementName.length()-1, elementName.length()), 10);
    if (groupID.equals("Data_abstract_TableHeader")) {
      return report.columnNames[columnIndex];
    } else

    if (groupID.equals("Data_abstract_TableLine")) {
      switch (columnIndex) {
        case 0:
          // The rate column is formatted as a percent, and every other column is formatted as a
          // decimal.
          return NetCellRenderer.formatPercent(report.tableModel.getValueAt(sequenceNo, 0));
        default:
          return DecimalCellRenderer.formatDecimal(report.tableModel.getValueAt(sequenceNo, columnIndex));
      }
    } else

      if (groupID.equals("Data_abstract_TableFooter")) {
        switch (columnIndex) {
          case 0:
            // The footer reads only row 0 of summaryModel, which holds the totals row set in
            // buildData.
            return report.summaryModel.getValueAt(0, 0).toString();
          default:
            return DecimalCellRenderer.formatDecimal(report.summaryModel.getValueAt(0, columnIndex));
        }
      }
      return "";
  }

}
