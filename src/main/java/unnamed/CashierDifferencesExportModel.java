/*
 * Turns the cashier differences report into text cells for export and printing. getCellValue takes
 * the column from the last character of the feature string, then picks a source by section name.
 * Header cells come from the report's columnNames, and line cells from its tableModel, formatted
 * as text, date or decimal by column. Footer cells come from row 0 of summaryModel, which
 * buildData fills with the totals row. Unknown sections yield an empty string.
 */
package unnamed;

class CashierDifferencesExportModel
    extends BaseReportSource
{
    final CashierDifferencesReport owner;

    CashierDifferencesExportModel(CashierDifferencesReport owner)
    {
        super(owner);
        this.owner = owner;
    }

    @Override
    public String getReportName()
    {
        return ReportMessages.getInstance().getString("TReportRozniceKasjerskie.Roznice_kasjerskie2");
    }

    @Override
    public String getCellValue(String sectionName, int row, int column, String undoFeature)
    {
        // Only the final character is parsed, so columns 0 to 9 can be addressed. A feature ending
        // in "3" selects column 3, and a non-digit ending throws NumberFormatException.
        int col = Integer.parseInt(undoFeature.substring(undoFeature.length() - 1, undoFeature.length()), 10);
        if (sectionName.equals("Data_abstract_TableHeader")) // NOI18N
            return owner.columnNames[col];
        else if (sectionName.equals("Data_abstract_TableLine")) // NOI18N
            switch (col)
            {
            case 0:

                return owner.tableModel.getValueAt(row, col).toString();
            case 1:
                return DateCellRenderer.formatDate(owner.tableModel.getValueAt(row, col));

            default:
                return DecimalCellRenderer.formatDecimal(owner.tableModel.getValueAt(row, col));
            }
        else if (sectionName.equals("Data_abstract_TableFooter")) // NOI18N
            switch (col)
            {
            case 0:
                // The footer has a single row: column 0 holds the totals label, and the date
                // column is left blank.
                return owner.summaryModel.getValueAt(0, 0).toString();
            case 1:

                return ""; // NOI18N
            default:
                return DecimalCellRenderer.formatDecimal(owner.summaryModel.getValueAt(0, col));
            }
        else
            return ""; // NOI18N
    }

}
