/*
 * Supplies the print table shape for cashier statistics. Every section is 2 high, panel 1 gets 50
 * rows and other panels 300, and no row is reported visible.
 */
package unnamed;

class CashierStatisticsColumnProvider extends ReportColumnProvider
{
	final CashierStatisticsLayoutProvider layout;

	CashierStatisticsColumnProvider(CashierStatisticsLayoutProvider layout)
	{
		super(layout);
		this.layout = layout;
	}

	@Override
	public int getSectionHeight(SectionKind section)
	{
		return 2;
	}

	@Override
	public int getRowCount(int panel, SectionKind section)
	{
		return panel != 1 ? 300 : 50;
	}

	@Override
	public boolean isRowVisible(int row, SectionKind section)
	{
		return false;
	}
}
