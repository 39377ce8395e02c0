/*
 * Copies a single LoyaltyPoints value from the input row into a one-column output whose only
 * column, at index 0, is declared as BIGDECIMAL; transform finds the input column by name and
 * applies no conversion.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;

class LoyaltyPointsMapper implements RowTransformer{
	@Override
	public Row mapColumns(Row record) {
		Row result = DataUtils.newBuilder();
		result.putColumn("LoyaltyPoints", SqlDbQueries.newRowConverter(0, DataType4.BIGDECIMAL ));
		
		return result;
	}
	
	@Override
	public Object[] transform( Row columns, Object[] record ) {
		Object[] result = new Object[1];
		
		Object obj = record[columns.getColumn("LoyaltyPoints").getIndex()]; 
		result[0] = obj; 
		
		return result;
	}
}
