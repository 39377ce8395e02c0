/*
 * Sorts sales row arrays for SellerSalesTableModel by cashier name (column 0) or date (column 1),
 * wrapping each array in a SellerRow to read its slots.
 */
package unnamed;

import java.util.Comparator;

class SellerRowComparator
	implements Comparator
{
	private int column;
	private boolean ascending;
	final SellerSalesTableModel model;
	
	
	public SellerRowComparator(SellerSalesTableModel model, int column, boolean ascending)
	{
		this.model = model;
		this.column = 0;
		this.ascending = true;
		this.column = column;
		this.ascending = ascending;
	}

	/**
	 * Ascending order breaks ties on the other key: date after name, or name after date.
	 * Descending order negates only the primary comparison and returns before any tie-break. Any
	 * other column yields 0 and leaves the order unchanged.
	 */
	public int compareRows(Object row1[], Object row2[])
	{
		int compare = 0;
		SellerRow first = new SellerRow(model.report, row1);
		SellerRow second = new SellerRow(model.report, row2);
		if(column == 0)
		{
			compare = first.getCashierName().compareTo(second.getCashierName());
			if(!ascending)
				return -compare;
			if(compare == 0)
				compare = first.getDate().compareTo(second.getDate());
		}
		if(column == 1)
		{
			compare = first.getDate().compareTo(second.getDate());
			if(!ascending)
				return -compare;
			if(compare == 0)
				compare = first.getCashierName().compareTo(second.getCashierName());
		}
		return compare;
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		return compareRows((Object [])o1, (Object [])o2);
	}
}
