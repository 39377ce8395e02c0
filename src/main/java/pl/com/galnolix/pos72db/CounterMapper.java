/*
 * Row transformer that reduces a source row to one integer column, Counter, and puts zero in place
 * of a missing value so the output slot is never null.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataType4;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.DataUtils;

class CounterMapper implements RowTransformer {

    public CounterMapper() {
    	super();
    }
	
	@Override
	public Row mapColumns(Row columns) {
		Row result;

		result = DataUtils.newBuilder();
		// Position 0 matches the single slot written by transform.
		result.putColumn("Counter", DbFactory.newColumnSpec(0, DataType4.INTEGER));

		return result;
	}

	@Override
	public Object[] transform(Row columns, Object[] source) {
		Object[] result;
		
		result = new Object[1];
		// A null counter becomes 0. A non-null value is cast directly, so it must already be an
		// Integer, or the cast throws ClassCastException.
		if(source[columns.getColumn("Counter").getIndex()] != null) {
			result[0] = (Integer)source[columns.getColumn("Counter").getIndex()];
		} else {
			result[0] = new Integer(0);
		}

		return result;
	}

}
