/*
 * Converts a points rule row into five columns: rule id, parameter id, parameter type and two
 * parameters. Identifiers are mapped through the shared PointsRuleStore.idMapper, and the three
 * trailing columns may be absent from the input layout or null.
 */
package pl.com.galnolix.pos72db;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class RuleMapper implements RowTransformer{
	@Override
	public Row mapColumns(Row record) {
		Row result = DataUtils.newBuilder();
		result.putColumn("RuleId", new ColumnDescriptor4(0, DataType4.IDENTIFIER ));
		result.putColumn("ParamId", new ColumnDescriptor4(1, DataType4.IDENTIFIER ));
		result.putColumn("ParamType", new ColumnDescriptor4(2, DataType4.INTEGER ));
		result.putColumn("param1", new ColumnDescriptor4(3, DataType4.IDENTIFIER ));
		result.putColumn("param2", new ColumnDescriptor4(4, DataType4.STRING ));

		return result;
	}

	@Override
	public Object[] transform( Row columns, Object[] record ) {
		Object[] result = new Object[5];
		
		// Ids are read through toString and Integer.parseInt, so any numeric type or numeric
		// string is accepted; a non-numeric value throws NumberFormatException.
		result[0] = PointsRuleStore.idMapper.intId(Integer.parseInt(
				record[columns.getColumn("RuleId").getIndex()].toString()));
		result[1] = PointsRuleStore.idMapper.intId(Integer.parseInt(
				record[columns.getColumn("ParamId").getIndex()].toString()));

		// A null from getColumn is treated as a missing column: ParamType then becomes -1, Param1
		// becomes the null identifier, and Param2 becomes null.
		if ((columns.getColumn("ParamType") == null) ||
			(record[columns.getColumn("ParamType").getIndex()] == null)){
			result[2] = -1;
		}
		else{
			result[2] = record[columns.getColumn("ParamType").getIndex()];
		}
		
		if ((columns.getColumn("Param1") == null) ||
			(record[columns.getColumn("Param1").getIndex()] == null)){
			result[3] = PointsRuleStore.idMapper.nullId();
		}
		else{
			result[3] = PointsRuleStore.idMapper.intId(Integer.parseInt(
				record[columns.getColumn("Param1").getIndex()].toString()));
		}

		if ((columns.getColumn("Param2") == null) ||
			(record[columns.getColumn("Param2").getIndex()] == null))
			result[4] = null;
		else
			result[4] = record[columns.getColumn("Param2").getIndex()].toString();

		return result;
	}
}
