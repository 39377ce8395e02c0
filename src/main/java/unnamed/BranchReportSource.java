/*
 * Data source for the branch report. It reads the CashierReport's parallel lists, where index 0
 * holds the payments and index 1 the statistics. names gives the header captions, tables gives the
 * line rows and tableModels gives the payment footer. It adds the two table titles to the
 * inherited text lookup and overrides the cell and row lookups for those tables.
 */
package unnamed;

/** Źródło danych raportu filii */
class BranchReportSource extends BaseReportSource {
    final CashierReport owner;
    /** Zbuduj model */
    BranchReportSource(CashierReport o) {
        super(o);
        owner = o;
    }

    /** Zwróć nazwę */
    @Override
    public String getReportName() {
        return "RAPORT FILII";
    }

	@Override
	public String getText(String section, String field) {
        // Title sections are matched first; any other pair goes to the base lookup.
        if (section.equals("ds_paymentTitle") && field.equals("uf_paymentTitle")) {
            return "P\u0142atno\u015bci:";

        } else if (section.equals("ds_statisticTitle") && field.equals("uf_statisticTitle")) {
            return "Statystyki:";

        } else
            return super.getText(section, field);
    }

    /** Zwróc wartość komórki */
	@Override
	public String getCellValue(String section, int row, int column, String columnId) {
        // Only the last character of columnId is read, as a decimal digit, so "...3" gives column
        // 3. Column indexes are therefore limited to 0 to 9, and a non-digit ending throws
        // NumberFormatException.
        int c = Integer.parseInt(columnId.substring(columnId.length()-1, columnId.length()), 10);
        if (section.equals("ds_paymentData_TableHeader")) {
            // Header captions come from a String[] for each table, indexed by column.
            return ((String[])owner.names.get(0))[c];
        } else if (section.equals("ds_statisticData_TableHeader")) {
            return ((String[])owner.names.get(1))[c];
        } else if (section.equals("ds_paymentData_TableLine")) {
            // Column 4 of the payment table holds a Boolean flag. When it is TRUE, every column
            // except 0 prints blank.
            Boolean total = (Boolean)((ReportTableModel2)owner.tables.get(0)).getValueAt(row, 4);
            switch(c) {
            case 0:
                return ((ReportTableModel2)owner.tables.get(0)).getValueAt(row, 0).toString();
            default:
                // Amounts are rounded to two places and printed with a comma, for example 12.345
                // prints as 12,35.
                return total.compareTo(Boolean.TRUE) == 0 ? "" : DecimalCellRenderer.formatDecimal(((ReportTableModel2)owner.tables.get(0)).getValueAt(row, c));
            }
        } else if (section.equals("ds_statisticData_TableLine")){
            return ((ReportTableModel2)owner.tables.get(1)).getValueAt(row, c).toString();
        } else if (section.equals("ds_paymentData_TableFooter")) {
            switch(c) {
            case 0:
                // The footer reads from the first ReportTableModel in tableModels, not from the
                // ReportTableModel2 rows.
                return ((ReportTableModel)owner.tableModels.get(0)).getValueAt(row, 0).toString();
            default:
                return DecimalCellRenderer.formatDecimal(((ReportTableModel)owner.tableModels.get(0)).getValueAt(row, c));
            }
        } else
            return "";
    }

    /** Zwróć ilość wierszy sekcji */
	@Override
	public int getRowCount(String section) {
        // Line sections repeat once per table row, and every other section prints once.
        if (section.equals("ds_paymentData_TableLine")){
            return ((ReportTableModel2)owner.tables.get(0)).getRowCount();
        } else if (section.equals("ds_statisticData_TableLine")){
            return ((ReportTableModel2)owner.tables.get(1)).getRowCount();
        }else
    		return 1;
    }

}
