/*
 * Builds the printable layout for the cashier statistics report, taking its data sections from
 * TableShapeBuilder fed by CashierStatisticsColumnProvider.
 */
package unnamed;

class CashierStatisticsLayoutProvider extends BaseReportLayout
{
	final CashierStatisticsReport report;

	CashierStatisticsLayoutProvider(CashierStatisticsReport report)
	{
		super(report);
		this.report = report;
	}

	@Override
	public Section[] buildDataSections()
	{
		return TableShapeBuilder.buildTable(new CashierStatisticsColumnProvider(this));
	}
}
