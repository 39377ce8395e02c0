/*
 * Feeds text to the printed cashier statistics report: the title in upper case, header cells from
 * the report's column names and line cells from its table model.
 */
package unnamed;

class CashierStatisticsTextProvider extends BaseReportSource
{
	final CashierStatisticsReport report;

	CashierStatisticsTextProvider(CashierStatisticsReport report)
	{
		super(report);
		this.report = report;
	}

	@Override
	public String getReportName()
	{
		return ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Statystyski_kasjerow").toUpperCase();
	}

	@Override
	public String getCellValue(String panel, int row, int column, String field)
	{
		// The column index is the last character of the field name, so only columns 0 to 9 can be
		// addressed; panels other than header and line get empty text.
		int column2 = Integer.parseInt(field.substring(field.length() - 1, field.length()), 10);
		if (panel.equals("Data_abstract_TableHeader"))
			return report.columnNames[column2];
		if (panel.equals("Data_abstract_TableLine"))
			return report.tableModel.getValueAt(row, column2).toString();
		else
			return "";
	}
}
