/*
 * Merges runs of rows that share a numeric Type into one row holding the joined ItemIndex text and
 * that Type. It serves readItemIndexText, which reads rows ordered by Ordinal, so the pieces are
 * joined in order. Unlike ItemIndexConcatenator, it skips null pieces and reads Type through its
 * string form, so any numeric representation works.
 */
package pl.com.galnolix.pos72db;

import static pl.com.galnolix.utilities.numbers.TNumbersFactory.createNumber;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.DbFactory;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.ColumnInfo3;
import unnamed.DataType4;
import unnamed.GroupingTransformer;

class ItemIndexGrouper implements GroupingTransformer
{
	@Override
	public Row mapColumns(Row row){
			Row cd2 = DataUtils.newBuilder();
			cd2.putColumn("ItemIndex", DbFactory.newColumnSpec(0, DataType4.STRING));
			cd2.putColumn("Type", DbFactory.newColumnSpec(1, DataType4.INTEGER));
			return cd2;

	}

	@Override
	public Object[] collectGroup(Row row, ArrayList group){
		Object[] rec = new Object[2];
		String str = "";
		for (int i = 0; i < group.size(); i++)
		{
			Object[] oo = (Object[]) group.get(i);
			// Null pieces are skipped, so they add nothing to the text rather than the word
			// "null".
			if (oo[row.getColumn("ItemIndex").getIndex()] != null)
				str += ((Object[]) group.get(i))[row.getColumn("ItemIndex").getIndex()].toString();
		}
		rec[0] = str;
		// Type is taken from the first row only, so the group must not be empty; startsNewGroup
		// splits on Type changes, so the other rows carry the same value.
		rec[1] = createNumber(((Object[])group.get(0))[row.getColumn("Type").getIndex()].toString()).asInteger();
		return rec;
	}

	@Override
	public boolean startsNewGroup(Row row, Object[] h, Object[] hh){

		ColumnInfo3 t2 = row.getColumn("Type");
		// Comparing parsed int values, not objects, keeps values of different numeric classes that
		// hold the same number in one group.
		INumber value2 = createNumber(h[t2.getIndex()].toString());
		INumber value3 = createNumber(hh[t2.getIndex()].toString());
		if (value2.asInt() != (value3.asInt())) 
			return true;
		return false;
	}
}
