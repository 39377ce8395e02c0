/*
 * Feeds the hourly cash report's title and cell texts to the report engine. Header cells come from
 * columnNames, body cells from tableModel and footer totals from summaryModel.
 */
package unnamed;

class HourlyCashReportData extends BaseReportSource {

    final HourlyCashReport report2;

    HourlyCashReportData(HourlyCashReport report) {
        super(report);
        report2 = report;
    }

    @Override
    public String getReportName() {
        String metricName = "";
        // The metric suffix, ": " plus metricNames[metricType], is appended only when all devices
        // are summed.
        if (report2.sumAllDevices) {
            metricName = ": " + report2.metricNames[report2.metricType];
        }
        return ReportMessages.getInstance().getString("TReportGodzinowyKas.Raport_godzinowy_kas") + metricName;
    }

    @Override
    public String getCellValue(String sectionName, int column, int columnesCount, String id) {
        String text = "";
        // The column index is the last character of id read as a decimal digit, e.g. an id ending
        // in 3 gives 3. A non-digit ending throws NumberFormatException, and indexes of 10 or more
        // cannot be expressed.
        int columnIndex = Integer.parseInt(id.substring((id.length() - 1), id.length()), 10);
        if (sectionName.equals("Data_abstract_TableHeader")) {
            text = report2.columnNames[columnIndex];
        } else if (sectionName.equals("Data_abstract_TableLine")) {
            switch (columnIndex) {
                case 0:
                    // For body lines, column is used as the row index into tableModel.
                    text = report2.tableModel.getValueAt(column, columnIndex).toString();
                    break;
                default:
                    text = report2.tableModel.getValueAt(column, columnIndex).toString();
                    break;
            }
        } else if (sectionName.equals("Data_abstract_TableFooter")) {
            // Footer column 0 shows a total label; the other columns read summaryModel at row
            // columnesCount.
            switch (columnIndex) {
                case 0:
                    text = ReportMessages.getInstance().getString("TReportGodzinowyKas.Razem");
                    break;
                default:
                    text = report2.summaryModel.getValueAt(columnesCount, columnIndex).toString();
                    break;
            }
        }
        // Any other section name yields an empty string.
        return text;
    }
}
