/*
 * Merges consecutive parameter rows that share a POS group, parameter group and parameter name
 * into one output row whose ParamValue is the concatenation of their fragments. The caller uses
 * startsNewGroup to decide where each run of rows ends, then passes that run to collectGroup. Only
 * neighbouring rows are compared, so the input must be sorted so that rows with the same key sit
 * next to each other. The group identifier goes through the resolver passed to the constructor.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.DbFactory;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.UdrIdFactory;

//--------------------------------------------------------------------------------------------------
class PosGroupParamMapper implements GroupingTransformer{
	
	UdrIdFactory resolver;

	PosGroupParamMapper(UdrIdFactory resolver)
	{
		this.resolver = resolver;
	}

	//--------------------------------------------------------------------------------------------------
	@Override
	public Row mapColumns(Row record) {
		// Output positions 0 to 6 match the result slots that collectGroup fills.
		Row iter = DataUtils.newBuilder();
		iter.putColumn("PosGroupId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
		iter.putColumn("ParamGroup", DbFactory.newColumnSpec(1, DataType4.STRING));
		iter.putColumn("ParamName", DbFactory.newColumnSpec(2, DataType4.STRING));
		iter.putColumn("Ordinal", DbFactory.newColumnSpec(3, DataType4.INTEGER));
		iter.putColumn("ParamValue", DbFactory.newColumnSpec(4, DataType4.STRING));
		iter.putColumn("Creation", DbFactory.newColumnSpec(5, DataType4.DATE));
		iter.putColumn("LastUpdate", DbFactory.newColumnSpec(6, DataType4.DATE));
		return iter;
	}
	//--------------------------------------------------------------------------------------------------
	@Override
	public Object[] collectGroup( Row columns, ArrayList records ) {
		// Expects at least one record, each an Object[] in the input layout; records.get(0) on an
		// empty list throws IndexOutOfBoundsException. The key fields, Ordinal and both dates come
		// from the first record only.
		Object[] result = new Object[7];

		result[0] = resolver.intId(DataUtils.toInt(((Object[])records.get(0))[columns.getColumn("PosGroupId").getIndex()]));
		result[1] = (java.lang.String)(((Object[])records.get(0))[columns.getColumn("ParamGroup").getIndex()]);
		result[2] = (java.lang.String)(((Object[])records.get(0))[columns.getColumn("ParamName").getIndex()]);
		result[3] = (java.lang.Integer)(((Object[])records.get(0))[columns.getColumn("Ordinal").getIndex()]);
		java.lang.String paramValue = "";
		// Fragments are joined in list order with no separator. For example, records carrying
		// "ab", "cd" and "e" give "abcde", so rows within a group must already be in the intended
		// order.
		for (int i=0; i<records.size(); i++){
			paramValue += (java.lang.String)(((Object[])records.get(i))[columns.getColumn("ParamValue").getIndex()]);
		}
		result[4] = paramValue;
			
		// Null dates on the first record become the current date.
		Object obj = ((Object[])records.get(0))[columns.getColumn("Creation").getIndex()];
		if (obj == null){
			result[5] = DateFactory.now().toSqlDate();
		}
		else{
			result[5] = (java.sql.Date)obj;
		}

		obj = ((Object[])records.get(0))[columns.getColumn("LastUpdate").getIndex()];
		if (obj == null){
			result[6] = DateFactory.now().toSqlDate();
		}
		else{
			result[6] = (java.sql.Date)obj;
		}
		
		return result;
	}
	//--------------------------------------------------------------------------------------------------
	// true, gdy kolejny rekord należy już do innej grupy parametrów (TransformingSource kończy nim grupę)
	@Override
	public boolean startsNewGroup( Row columns, Object[] prevRecord, Object[] nextRecord ) {
		return isNewGroup( columns, prevRecord, nextRecord );
	}

	/**
	 * Compares the integer PosGroupId, and compares both names with exact, case-sensitive
	 * compareTo; any difference starts a new group. Example: (7, "Print", "Header") followed by
	 * (7, "Print", "header") returns true.
	 */
	public boolean isNewGroup( Row columns, Object[] prevRecord, Object[] nextRecord ) {
		int prevPosId = DataUtils.toInt(prevRecord[columns.getColumn("PosGroupId").getIndex()]);
		java.lang.String prevParamGroup = (java.lang.String)prevRecord[columns.getColumn("ParamGroup").getIndex()];
		java.lang.String prevParamName = (java.lang.String)prevRecord[columns.getColumn("ParamName").getIndex()];

		int nextPosId = DataUtils.toInt(nextRecord[columns.getColumn("PosGroupId").getIndex()]);
		java.lang.String nextParamGroup = (java.lang.String)nextRecord[columns.getColumn("ParamGroup").getIndex()];
		java.lang.String nextParamName = (java.lang.String)nextRecord[columns.getColumn("ParamName").getIndex()];

		if ((prevPosId == nextPosId) &&
			(prevParamGroup.compareTo(nextParamGroup) == 0) &&
			(prevParamName.compareTo(nextParamName) == 0))
			return false;
		else
			return true;
	}
}
