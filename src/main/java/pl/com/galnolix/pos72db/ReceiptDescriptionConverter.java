/*
 * Merges description rows into one record per group. startsNewGroup reports a new group when the
 * DescType of the two rows it gets differs. collectGroup joins the Description texts of a group
 * and takes the group's type from its first row. The output has two columns, the joined text and
 * the type.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.GroupingTransformer;
import unnamed.ColumnInfo3;
import unnamed.Row;

/*
 * This class joins description rows of the same type into one description
 */
class ReceiptDescriptionConverter implements GroupingTransformer {

	public ReceiptDescriptionConverter() {
	}

	@Override
	public Row mapColumns(Row srcLayout) {
		Row resultLayout = DataUtils.newBuilder();

		resultLayout.putColumn("Description", DbFactory.newColumnSpec(0, DataType4.STRING));
		resultLayout.putColumn("Type", DbFactory.newColumnSpec(1, DataType4.INTEGER));

		return resultLayout;
	}

	@Override
	public Object[] collectGroup(Row srcLayout, ArrayList srcData) {
		Object[] trgRec = new Object[2];
		// Null descriptions are skipped, and the texts are joined with no separator, so "Ab" and
		// "cd" give "Abcd". An all-null group gives an empty string.
		String description = "";
		int i;

		for (i = 0; i < srcData.size(); i++) {

			if (((Object[]) srcData.get(i))[srcLayout.getColumn("Description").getIndex()] != null) {
				description += ((Object[]) srcData.get(i))[srcLayout.getColumn("Description").getIndex()].toString();
			}
		}

		trgRec[0] = description;

		// The type comes from the first row only, so the group must hold at least one row or
		// get(0) throws.
		trgRec[1] = TNumbersFactory.createNumber(((Object[]) srcData.get(0))[srcLayout.getColumn("DescType").getIndex()].toString()).asInteger();

		return trgRec;
	}

	@Override
	public boolean startsNewGroup(Row srcLayout, Object[] row1, Object[] row2) {

		// The grouping column is DescType. Each value is parsed through the number factory, so the
		// cells must be non-null.
		ColumnInfo3 costCenterColumn = srcLayout.getColumn("DescType");
		int type1 = TNumbersFactory.createNumber(row1[costCenterColumn.getIndex()].toString()).asInt();
		int type2 = TNumbersFactory.createNumber(row2[costCenterColumn.getIndex()].toString()).asInt();

		return type1 != type2;
	}
}
