/*
 * Reduces a row to a single DATE column, LastUpdate, at position 0; VatRateDbLib.saveVatRate uses
 * it to compare a stored rate's LastUpdate with the incoming one.
 */
package pl.com.galnolix.pos72db;

import java.sql.Date;

import unnamed.DbFactory;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class LastUpdateMapper6 implements RowTransformer {
	
	@Override
	public Row mapColumns(Row columns) {
		Row rs = DataUtils.newBuilder();
		rs.putColumn("LastUpdate",DbFactory.newColumnSpec(0,DataType4.DATE));
		return rs;
	}

	@Override
	public Object[] transform(Row columns, Object[] values) {
		Object[] result=new Object[1];
		result[0]=(Date)values[columns.getColumn("LastUpdate").getIndex()];
		return result;
	}

}
