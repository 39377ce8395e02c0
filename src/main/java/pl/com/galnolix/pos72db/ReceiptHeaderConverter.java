/*
 * Builds one receipt header record from a group of item rows. startsNewGroup starts a new group
 * whenever PosId or ReceiptId changes between the two rows it gets. collectGroup takes the id,
 * date and type from the group's first row and packs every row's name and quantity into a nested
 * items table. The id factory given at construction builds the composite receipt key.
 */
package pl.com.galnolix.pos72db;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import unnamed.ColumnDescriptor4;
import unnamed.ColumnInfo3;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.DataException;

/*
 * This class defines columns mapping for the receipt header with its item list
 */
class ReceiptHeaderConverter implements GroupingTransformer {

	private UdrIdFactory	provider	= null;

	public ReceiptHeaderConverter(UdrIdFactory idProvider) {
		provider = idProvider;
	}

	@Override
	public Row mapColumns(Row srcLayout) {
		Row resultLayout;
		resultLayout = DataUtils.newBuilder();
		resultLayout.putColumn("Id", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
		resultLayout.putColumn("Date", new ColumnDescriptor4(1, DataType4.DATE));
		resultLayout.putColumn("Type", new ColumnDescriptor4(2, DataType4.INTEGER));
		resultLayout.putColumn("Items", new ColumnDescriptor4(3, DataType4.TABLE));

		return resultLayout;
	}

	@Override
	public Object[] collectGroup(Row srcLayout, ArrayList srcData) throws DataException {
		Object[] trgRec = new Object[4];
		int i;

		// The first row of the table
		int posId = DataUtils.toInt(((Object[]) srcData.get(0))[srcLayout.getColumn("PosId").getIndex()]);
		int receiptId = DataUtils.toInt(((Object[]) srcData.get(0))[srcLayout.getColumn("ReceiptId").getIndex()]);

		// The key pairs PosId with ReceiptId from the first row; startsNewGroup keeps both values
		// equal across the group.
		trgRec[0] = provider.pairId(posId, receiptId);
		trgRec[1] = (Date) ((Object[]) srcData.get(0))[srcLayout.getColumn("OperationDate").getIndex()];

		// Type 1 becomes 0 and type 8 becomes 1
		int type = ((Integer) ((Object[]) srcData.get(0))[srcLayout.getColumn("Type").getIndex()]).intValue();
		// Any other type value passes through unchanged; for example, 5 stays 5. The Type cell
		// must hold an Integer, because it is cast directly.
		if (type == 1) {
			type = 0;
		} else if (type == 8) {
			type = 1;
		}

		trgRec[2] = new Integer(type);

		// The table gets one entry per row in group order, including the first row that supplied
		// the header fields.
		StructValue items = new StructValue(DataType4.STRUCT);

		for (i = 0; i < srcData.size(); i++) {
			FieldStruct item = new FieldStruct();

			// Name and Quantity are cast, not converted, so the cells must already be a String and
			// a BigDecimal, or the cast throws.
			item.setString("ProductName", (String) ((Object[]) srcData.get(i))[srcLayout.getColumn("Name").getIndex()]);
			item.setBigDecimal("ProductQuantity", (BigDecimal) ((Object[]) srcData.get(i))[srcLayout.getColumn("Quantity").getIndex()]);

			items.add(item);
		}

		trgRec[3] = items;

		return trgRec;
	}

	@Override
	public boolean startsNewGroup(Row srcLayout, Object[] row1, Object[] row2) {

		// A new group starts when PosId or ReceiptId changes
		ColumnInfo3 docColumn = srcLayout.getColumn("ReceiptId");
		int v1 = DataUtils.toInt(row1[docColumn.getIndex()]);
		int v2 = DataUtils.toInt(row2[docColumn.getIndex()]);

		ColumnInfo3 posColumn = srcLayout.getColumn("PosId");
		int p1 = DataUtils.toInt(row1[posColumn.getIndex()]);
		int p2 = DataUtils.toInt(row2[posColumn.getIndex()]);

		// Both ids must match to stay in one group. For example, ReceiptId 7 on PosId 1 and
		// ReceiptId 7 on PosId 2 start separate groups.
		return !(v1 == v2 && p1 == p2);
	}
}
