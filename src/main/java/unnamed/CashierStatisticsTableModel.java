/*
 * Table model for cashier statistics that reports every column as String.
 */
package unnamed;

class CashierStatisticsTableModel extends ReportTableModel2
{
	final CashierStatisticsReport report;

	public CashierStatisticsTableModel(CashierStatisticsReport report)
	{
		super(report);
		this.report = report;
	}

	@Override
	public Class getColumnClass(int column)
	{
		return String.class;
	}
}
