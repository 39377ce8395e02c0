/*
 * Turns each ReceiptItemIndex row into the item id and that item's full index text;
 * loadFirstItemIndexes passes the Ordinal 0 row of each item. For every row it runs a second read
 * through loadItemIndexText on the connection given to the constructor, which joins all pieces of
 * the same item and type.
 */
package pl.com.galnolix.pos72db;

import static pl.com.galnolix.utilities.numbers.TNumbersFactory.createNumber;

import lombok.SneakyThrows;

import unnamed.DbFactory;
import unnamed.DbConnection;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.RowTransformer;
import unnamed.Row;
import unnamed.DataType4;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

class ItemIndexRowMapper implements RowTransformer
{
	DbConnection connection = null;

	ItemIndexRowMapper(DbConnection con)
	{
		connection = con;
	}

	@Override
	public Row mapColumns(Row row)
	{
		Row columnDef = DataUtils.newBuilder();
		columnDef.putColumn("receiptitemid", DbFactory.newColumnSpec(0, DataType4.INTEGER));
		columnDef.putColumn("ItemIndex", DbFactory.newColumnSpec(1, DataType4.STRING));
		return columnDef;
	}

	@Override
	@SneakyThrows
	public Object[] transform(Row row, Object[] record)
	{
		// Key columns are read through their string form, so any numeric column type is accepted,
		// but a null key fails here.
		int posId = createNumber(record[row.getColumn("posId").getIndex()].toString()).asInt();
		int receiptId = createNumber(record[row.getColumn("receiptId").getIndex()].toString()).asInt();
		int receiptItemId = createNumber(record[row.getColumn("receiptitemid").getIndex()].toString()).asInt();
		int type = createNumber(record[row.getColumn("type").getIndex()].toString()).asInt();

		Object[] values = new Object[2];
		values[0] = receiptItemId;
		// Default text, replaced by the loaded text when the read succeeds.
		values[1] = "";

		// The resolver packs posId and receiptId into the composite receipt id that
		// loadItemIndexText takes apart again.
		UdrIdFactory resolver = UdrIdFactoryProvider.create();
		try
		{
			// autoClose is false because the same connection still serves the outer iterator that
			// is reading rows.
			String itemIndex = ReceiptItemIndexDao.loadItemIndexText(connection, type,
					resolver.pairId(posId, receiptId), resolver.intId(receiptItemId), resolver, false);
			values[1] = itemIndex;
			return values;
		} catch (Exception e)
		{
			// Any failure becomes a DataException that carries only the message; @SneakyThrows
			// lets this checked exception leave transform without being declared.
			throw new DataException(e.getMessage());
		}
	}
}
