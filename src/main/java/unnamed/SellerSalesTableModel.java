/*
 * Table model for sales by seller. Rows are object arrays read through SellerRow, getValueAt
 * formats them per column, and removeOption sorts rows by name or date, reversing the direction on
 * each repeated call.
 */
package unnamed;

import java.util.Collections;
import java.util.Date;

class SellerSalesTableModel extends ReportTableModel2
{
	final SalesByCashierReport report;

	public SellerSalesTableModel(SalesByCashierReport report)
	{
		super(report);
		this.report = report;
		// Columns 2 and 3, the count and the total, are marked for summing.
		summedColumns[3] = true;
		summedColumns[2] = true;
	}

	@Override
	public void removeOption(int column)
	{
		if (column > 1) 
		{
			return;
		} 
		else
		{
			// columnSums holds the sort state here: 0 or -1 sorts ascending and stores 1, and any
			// other value sorts descending and stores -1. The other columns are reset to 0, so the
			// next call on one of them starts ascending. Columns above 1 are ignored.
			if (columnSums[column] == 0 || columnSums[column] == -1)
			{
				Collections.sort(rows, new SellerRowComparator(this, column, true));
				columnSums[column] = 1;
			} 
			else
			{
				Collections.sort(rows, new SellerRowComparator(this, column, false));
				columnSums[column] = -1;
			}
			for (int i = 0; i < columnSums.length; i++)
			{
				if (i != column)
				{
					columnSums[i] = 0;
				}
			}

		}
	}

	@Override
	public Class getColumnClass(int column)
	{
		Class columnClass = String.class;
		switch (column)
		{
		case 0: // '\0'
			columnClass = String.class;
			break;

		case 1: // '\001'
			columnClass = Date.class;
			break;

		case 2: // '\002'
			columnClass = Integer.class;
			break;

		case 3: // '\003'
			columnClass = ColumnType3.class;
			break;

		default:
			columnClass = String.class;
			break;
		}
		return columnClass;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		// The row array is read from the report's table model.
		SellerRow sellerRow = new SellerRow(report, (Object[])report.tableModel.rows.get(row));
		Object value = "";
		switch (column)
		{
		case 0: // '\0'
			// When report.runReport() is false, each row shows the localized all-sellers label
			// instead of a name.
			value = (report.runReport() ? sellerRow.getCashierName() : ReportMessages.getInstance().getString("TReportSprzedazWgHandlowcow.Wszyscy"));
			break;

		case 1: // '\001'
			try
			{
				value = (report.byDay ? DateFactory.fromDate(sellerRow.getDate()).getDate().format("yyyy-MM-dd") : "");
			}
			catch (DateException de)
			{
				// A date that cannot be converted falls back to today's date, and a slot that is
				// not a Date gives empty text.
				value = (report.byDay ? DateFactory.now().format("yyyy-MM-dd") : "");
			}
			catch (ClassCastException ce)
			{
				value = "";
			}
			break;

		case 2: // '\002'
			// The count is truncated to an int, so 2.7 shows as 2.
			value = Integer.valueOf(sellerRow.getCount().intValue());
			break;

		case 3: // '\003'
			value = sellerRow.getTotal();
			break;

		default:
			value = "";
			break;
		}
		return value;
	}
}
