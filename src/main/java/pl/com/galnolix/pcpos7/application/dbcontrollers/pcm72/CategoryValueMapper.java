/*
 * Turns a run of rows that share PPARID into one category record with a nested table of its
 * values. The caller asks startsNewGroup about pairs of rows to find where a run ends. It then
 * passes the run to collectGroup, which takes the id and name from the first row and adds one
 * value entry for each complete row. mapColumns declares the five output columns at the positions
 * collectGroup fills.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import java.util.ArrayList;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.StructValue;
import unnamed.ColumnInfo3;
import unnamed.UdrIdFactory;
import unnamed.DataException;

// Builds one category per group of rows sharing PPARID, with the group's values as a table.
class CategoryValueMapper implements GroupingTransformer{
	private UdrIdFactory idConverter = null;
	
	public CategoryValueMapper(UdrIdFactory idFactory) {
		this.idConverter = idFactory;
	}

	@Override
	public Row mapColumns(Row row) {
		Row out = DataUtils.newBuilder();
		
		out.putColumn("CategoryId",	new ColumnDescriptor4(0, DataType4.IDENTIFIER));
		out.putColumn("Name",		new ColumnDescriptor4(1, DataType4.STRING));
		out.putColumn("IsDeleted",	new ColumnDescriptor4(2, DataType4.BOOLEAN));
		out.putColumn("IsReadOnly",	new ColumnDescriptor4(3, DataType4.BOOLEAN));
		out.putColumn("CategoryValues",	new ColumnDescriptor4(4, DataType4.TABLE));
		return out;
	}

	@Override
	public Object[] collectGroup(Row row, ArrayList g) throws DataException {
		int i;
		// Five slots, in the positions mapColumns declares.
		Object[] out = new Object[5];
		StructValue struct = new StructValue(DataType4.STRUCT);
		
		
		// The group must hold at least one row: the id and name come from g.get(0), which throws
		// on an empty list.
		out[0] = idConverter.intId(DataUtils.toInt(((Object[])g.get(0))[ row.getColumn("PPARID").getIndex() ]));
		out[1] = ((Object[])g.get(0))[ row.getColumn("PNAZWA").getIndex() ];
		out[2] = new Boolean(false);
		out[3] = new Boolean(false);

		
		
		Object value;
		Object order;
		Object text;
		for (i = 0; i < g.size(); i++){
			value = ((Object[])g.get(i))[ row.getColumn("WWARTOSC").getIndex()];
			// The list order is only tested for null here and is not copied into the entry.
			order = ((Object[])g.get(i))[ row.getColumn("WKOLEJNOSCLISTY").getIndex()];
			text = ((Object[])g.get(i))[ row.getColumn("WTEKST").getIndex()];
			// Rows lacking a value, order or text are skipped. A category with no complete value
			// row still yields a record, with an empty CategoryValues table.
			if (value == null || order == null || text == null) {
				continue;
			}
			FieldStruct field = new FieldStruct();
			// The entry id is built by pairId from both the row's WWARTOSC and the category's
			// PPARID, while CategoryId repeats the parent id from the first row.
			field.setIdentifier("CategoryValueId",idConverter.pairId(DataUtils.toInt(((Object[])g.get(i))[row.getColumn("WWARTOSC").getIndex() ]),DataUtils.toInt(((Object[])g.get(0))[row.getColumn("PPARID").getIndex() ])));
			field.setString("Name", new String((String)((Object[])g.get(i))[ row.getColumn("WTEKST").getIndex() ]));
			field.setIdentifier("CategoryId", idConverter.intId(DataUtils.toInt(((Object[])g.get(0))[row.getColumn("PPARID").getIndex() ])));
			field.setBoolean("IsDeleted", new Boolean(false));
			field.setBoolean("IsReadOnly", new Boolean(false));
			
			struct.add(field);
		}
		
		out[4] = struct;
		return out;
	}
	
	// true when the two rows belong to different categories
	@Override
	public boolean startsNewGroup(Row row, Object[] va, Object[] vb) {
		// Returns true when PPARID differs, meaning a new group starts at
		// that row.
		ColumnInfo3 c;			
		c = row.getColumn("PPARID");
		// Both values go through DataUtils.toInt, so PPARID values held in different numeric types
		// still compare by their integer value.
		if (DataUtils.toInt(va[c.getIndex()]) != DataUtils.toInt(vb[c.getIndex()]))
			return true;
		return false;
	}
}
