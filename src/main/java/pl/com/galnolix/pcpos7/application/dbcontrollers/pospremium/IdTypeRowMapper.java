/*
 * Maps a two-column result of id and type into a fixed model, with id at index 0 and type at index
 * 1. The id is passed through DataUtils.toInt, while type is copied unchanged.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class IdTypeRowMapper implements RowTransformer {


	@Override
	public Row mapColumns(Row columns) {
		Row rsModel = DataUtils.newBuilder();

        rsModel.putColumn("id", new ColumnDescriptor4(0, DataType4.INTEGER));
        rsModel.putColumn("type", new ColumnDescriptor4(1, DataType4.INTEGER));

        return rsModel;
	}

	@Override
	public Object[] transform(Row columns, Object[] row) {
		 Object[] rsValue = new Object[2];

		 rsValue[0] = DataUtils.toInt(row[columns.getColumn("id").getIndex()]);
		 rsValue[1] =  row[columns.getColumn("type").getIndex()];

	    return rsValue;
	}

}
