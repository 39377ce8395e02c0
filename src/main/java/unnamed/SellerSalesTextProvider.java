/*
 * Supplies text to the printed sales-by-seller report: its name, a split-type line built from the
 * selected mode, and header, line and footer cells from the report's column names, table model and
 * summary model.
 */
package unnamed;

class SellerSalesTextProvider extends BaseReportSource
{
	final SalesByCashierReport report;

	SellerSalesTextProvider(SalesByCashierReport report)
	{
		super(report);
		this.report = report;
	}

	@Override
	public String getReportName()
	{
		return ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Sprzedaz_wg_handlowcow_2");
	}

	@Override
	public String getSplitType()
	{
		int index = 0;
		String splitType = " ";
		try {
			// If reading the selection fails, the stack trace is printed and index stays 0, so the
			// first mode is used.
			index = report.paramsPanel.getSelectedIndex("ROZBIJAJKASJEROW");
		} catch (PosAdminException e) {
			e.printStackTrace();
		}
		// Mode NONE prints no split line; otherwise the text is a localized prefix, a space and
		// the mode name in lower case.
		if(report.modes[index] == CashierMode.NONE)
			return "";
		String modeName = report.modeNames[index];
		splitType = ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Sprzedaz")+" "+modeName.toLowerCase();
		return splitType;
	}

	@Override
	public String getCellValue(String panel, int row, int column, String field)
	{
		// The last character of the field name is the column index, so only columns 0 to 9 can be
		// addressed.
		int column2 = Integer.parseInt(field.substring(field.length() - 1, field.length()), 10);
		if(panel.equals("Data_abstract_TableHeader"))
			return report.columnNames[column2];
		if(panel.equals("Data_abstract_TableLine"))
		{
			switch(column2)
			{
			default:
				break;
			case 1: // '\001'
				// Line cells: column 1 goes through formatDateTime, column 2 through formatDecimal
				// on its string form, and other columns use toString.
				return DateTimeCellRenderer.formatDateTime(report.tableModel.getValueAt(row, column2));

			case 2: // '\002'
				return DecimalCellRenderer.formatDecimal(report.tableModel.getValueAt(row, 2).toString());
			}
			return report.tableModel.getValueAt(row, column2).toString();
		}
		if(panel.equals("Data_abstract_TableFooter"))
		{
			// Footer cells come from summaryModel: column 1 is blank, column 2 is
			// decimal-formatted and others use toString. Unknown panels give empty text.
			switch(column2)
			{
			case 1: // '\001'
				return "";

			case 2: // '\002'
				return DecimalCellRenderer.formatDecimal(report.summaryModel.getValueAt(row, 2).toString());
			}
			return report.summaryModel.getValueAt(row, column2).toString();
		}
		return "";
	}
}
