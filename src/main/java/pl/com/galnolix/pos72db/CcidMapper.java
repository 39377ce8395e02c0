/*
 * Row transformer that cuts a source row down to one integer column, ccid, converting the source
 * value with DataUtils.toInt.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;

class CcidMapper implements RowTransformer {

    public CcidMapper() {
    	super();
    }
	
	@Override
	public Row mapColumns(Row columns) {
		Row result;

		result = DataUtils.newBuilder();
		// Position 0 must match the slot that transform fills in its one-element result.
		result.putColumn("ccid", DbFactory.newColumnSpec(0, DataType4.INTEGER));

		return result;
	}

	@Override
	public Object[] transform(Row columns, Object[] source) {
		Object[] result;
		
		result = new Object[1];
		// Finds the source value by the ccid name in the incoming column layout.
		result[0] = DataUtils.toInt(source[columns.getColumn("ccid").getIndex()]);

		return result;
	}

}
