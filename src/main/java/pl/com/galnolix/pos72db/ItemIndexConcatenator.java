/*
 * Merges runs of rows that share a Type into one row whose single "Value" column holds their
 * ItemIndex strings, joined in arrival order. loadItemIndexText feeds it rows sorted by Ordinal,
 * so stored pieces of 40 and 3 characters come back as the 43-character text.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;

import unnamed.DbFactory;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.ColumnInfo3;
import unnamed.DataType4;
import unnamed.GroupingTransformer;

class ItemIndexConcatenator implements GroupingTransformer
{
	@Override
	public Row mapColumns(Row row)
	{
		Row columns = DataUtils.newBuilder();
		columns.putColumn("Value", DbFactory.newColumnSpec(0, DataType4.STRING));
		return columns;
	}

	@Override
	public Object[] collectGroup(Row row, ArrayList group)
	{
		// One-element result, matching the single "Value" column at index 0 declared in
		// mapColumns.
		Object[] r = new Object[1];
		// Starts empty, so an empty group yields "" rather than null.
		String str = new String();
		for (int i = 0; i < group.size(); i++)
		{
			Object[] oo = (Object[]) group.get(i);
			str += (String) oo[row.getColumn("ItemIndex").getIndex()];
		}
		r[0] = str;
		return r;
	}

	/**
	 * Returns true when the two rows differ in Type, so consecutive rows with the same Type stay
	 * in the same group.
	 */
	@Override
	public boolean startsNewGroup(Row row, Object[] oo1, Object[] oo2)
	{
		ColumnInfo3 ci = row.getColumn("Type");
		// Type must hold a non-null Integer: any other class fails the cast, and null fails on
		// unboxing.
		Integer i1 = (Integer) oo1[ci.getIndex()];
		Integer i2 = (Integer) oo2[ci.getIndex()];
		if (i1.intValue()==i2.intValue())
		{
			return false;
		}
		return true;
	}
}
