/*
 * Holds one row of cashier statistics: an id, a display name and an ordered list of
 * StatisticsValue entries, each named by a report label. The report adds into the entries through
 * getValue and setValue, which find an entry by a linear search on its name. The list order is the
 * printed order.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class CashierRow
{
	/**
	 * Compared with cashier ids in the report's findRow when rows are split by cashier.
	 */
	Value2 cashierId;
	/**
	 * Printed as the heading line of this row's block and used as the sort key.
	 */
	String cashierName;
	List values;
	final CashierStatisticsReport report;

	public CashierRow(CashierStatisticsReport report, Value2 value, String name)
	{
		this.report = report;
		cashierId = null;
		cashierName = "";
		values = null;
		cashierId = value;
		cashierName = name;
		// Twenty entries are created in a fixed order, and printReport emits them in this order
		// after the name line, giving 21 table lines per cashier.
		values = new ArrayList();
		values.add(new StatisticsValue(report, CashierStatisticsReport.returnedItemsCount));
		values.add(new StatisticsValue(report, CashierStatisticsReport.depositValue));
		values.add(new StatisticsValue(report, CashierStatisticsReport.cancelledReceiptsCount));
		values.add(new StatisticsValue(report, CashierStatisticsReport.cancelledReceiptsValue));
		values.add(new StatisticsValue(report, CashierStatisticsReport.voidedItemsCount));
		values.add(new StatisticsValue(report, CashierStatisticsReport.voidedItemsValue));
		values.add(new StatisticsValue(report, CashierStatisticsReport.drawerOpenCount));
		values.add(new StatisticsValue(report, CashierStatisticsReport.receiptItemsCount));
		values.add(new StatisticsValue(report, CashierStatisticsReport.workSpeed));
		values.add(new StatisticsValue(report, CashierStatisticsReport.workTime));
		values.add(new StatisticsValue(report, CashierStatisticsReport.breakTime));
		values.add(new StatisticsValue(report, CashierStatisticsReport.anyDiscount));
		values.add(new StatisticsValue(report, CashierStatisticsReport.promoDiscount));
		values.add(new StatisticsValue(report, CashierStatisticsReport.acceptedMyBillsValue));
		values.add(new StatisticsValue(report, CashierStatisticsReport.myBillsValue));
		values.add(new StatisticsValue(report, CashierStatisticsReport.acceptedMyBillsCount));
		values.add(new StatisticsValue(report, CashierStatisticsReport.prepaidSoldValue));
		values.add(new StatisticsValue(report, CashierStatisticsReport.prepaidSoldCount));
		values.add(new StatisticsValue(report, CashierStatisticsReport.percentDiscountValue));
		values.add(new StatisticsValue(report, CashierStatisticsReport.amountDiscountValue));
	}

	/**
	 * Returns the value of the first entry whose name equals key exactly, or null when no entry
	 * has that name.
	 */
	public BigDecimal getValue(String key)
	{
		StatisticsValue value;
		for (Iterator iterator = values.iterator(); iterator.hasNext();)
		{
			value = (StatisticsValue)iterator.next();
			if (value.name.compareTo(key) == 0)
				return value.value;
		}

		return null;
	}

	/**
	 * Replaces the value of the first matching entry and stops. An unknown key changes nothing and
	 * raises no error.
	 */
	public void setValue(String key, BigDecimal data)
	{
		StatisticsValue value;
		for (Iterator iterator = values.iterator(); iterator.hasNext();)
		{
			value = (StatisticsValue)iterator.next();
			if (value.name.compareTo(key) == 0)
			{
				value.value = data;
				break;
			}
		}

	}
}
