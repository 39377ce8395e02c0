/*
 * Orders cashier rows by name using case-sensitive natural String order; buildData sorts with it
 * before printing.
 */
package unnamed;

import java.util.Comparator;

class CashierRowComparator
	implements Comparator
{
	final CashierStatisticsReport report;

	CashierRowComparator(CashierStatisticsReport report)
	{
		this.report = report;
	}

	public int compareByName(CashierRow r1, CashierRow r2)
	{
		return r1.cashierName.compareTo(r2.cashierName);
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		return compareByName((CashierRow)o1, (CashierRow)o2);
	}
}
