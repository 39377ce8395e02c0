/*
 * Builds a printer row from a POS row and fills the printer columns the input lacks with fixed
 * values. Identifiers go through the resolver, dates default to the current date, and ExternalId
 * and Type are optional in the input. For POS rows of type 3, transform also reads the POS group's
 * LabelScale ClassName setting over the stored connection and turns it into a device name.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.LabelScaleFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.DataException;

class PrinterMapper implements RowTransformer{
	private UdrIdFactory resolver = null;
	/**
	 * Used only for the LabelScale configuration lookup in transform.
	 */
	private DbConnection connection = null;
	
	PrinterMapper(UdrIdFactory resolver, DbConnection connection)
	{
		this.resolver = resolver;
		this.connection = connection;
	}
	
	@Override
	public Row mapColumns(Row record) {
		Row result = DataUtils.newBuilder();
		result.putColumn("PrinterId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
		result.putColumn("StockId", DbFactory.newColumnSpec(1, DataType4.IDENTIFIER));
		result.putColumn("Number", DbFactory.newColumnSpec(2, DataType4.INTEGER));
		result.putColumn("Name", DbFactory.newColumnSpec(3, DataType4.STRING));
		result.putColumn("Kind", DbFactory.newColumnSpec(4, DataType4.INTEGER));
		result.putColumn("Type", DbFactory.newColumnSpec(5, DataType4.STRING ));
		result.putColumn("IsDeleted", DbFactory.newColumnSpec(6, DataType4.BOOLEAN));
		result.putColumn("StationName", DbFactory.newColumnSpec(7, DataType4.STRING));
		result.putColumn("PosGroupId", DbFactory.newColumnSpec(8, DataType4.IDENTIFIER));
		result.putColumn("Creation", DbFactory.newColumnSpec(9, DataType4.DATE));
		result.putColumn("LastUpdate", DbFactory.newColumnSpec(10, DataType4.DATE));
		result.putColumn("ExternalId", DbFactory.newColumnSpec(11, DataType4.STRING));
		result.putColumn("PosPremiumType", DbFactory.newColumnSpec(12, DataType4.INTEGER));
		result.putColumn("DeviceName", DbFactory.newColumnSpec(13, DataType4.STRING));
		
		return result;
	}

	@Override
	public Object[] transform( Row columns, Object[] record ) throws DataException {
		// PrinterId comes from PosId and StationName repeats Name. StockId, Kind and Type are
		// fixed to the null identifier, 0 and an empty string.
		Object[] result = new Object[14];
		
		result[0] = resolver.intId(DataUtils.toInt(record[columns.getColumn("PosId").getIndex()]));
		result[1] = resolver.nullId();
		result[2] = record[columns.getColumn("Number").getIndex()];
		result[3] = record[columns.getColumn("Name").getIndex()];
		result[4] = new Integer(0);
		result[5] = new String("");
		// IsDeleted is the inverse of IsActive: 1 gives false, and any other integer gives true.
		result[6] = (((Integer)record[columns.getColumn("IsActive").getIndex()]).intValue() == 1)? new Boolean(false) : new Boolean(true);
		result[7] = record[columns.getColumn("Name").getIndex()];
		
		int posGroupId = DataUtils.toInt(record[columns.getColumn("PosGroupId").getIndex()]);
		result[8] = this.resolver.intId(posGroupId);

		Object obj = record[columns.getColumn("Creation").getIndex()];
		if (obj == null){
			result[9] = DateFactory.now().toSqlDate();
		}
		else{
			result[9] = (java.sql.Date)obj;
		}

		obj = record[columns.getColumn("LastUpdate").getIndex()];
		if (obj == null){
			result[10] = DateFactory.now().toSqlDate();
		}
		else{
			result[10] = (java.sql.Date)obj;
		}
		
		// hasColumn is checked first, so input layouts without ExternalId or Type still work. A
		// missing or null value becomes "" or Integer 0 respectively.
		result[11] = (columns.hasColumn("ExternalId") && (record[columns.getColumn("ExternalId").getIndex()] != null))? record[columns.getColumn("ExternalId").getIndex()] : ""; 
		result[12] = (columns.hasColumn("Type") && (record[columns.getColumn("Type").getIndex()] != null))? record[columns.getColumn("Type").getIndex()] : Integer.valueOf(0); 

		result[13] = "";
		// Comparing through toString accepts both an Integer 3 and a String "3". Any other value,
		// including the default 0, leaves DeviceName empty.
		if (result[12].toString().compareTo("3") == 0){
			try {
				// An empty ClassName leaves DeviceName as "".
				String className = PosDataAccess.readConfigParam(connection, posGroupId, "LabelScale", "ClassName", resolver, false);
				if (className.length() > 0){
					result[13] = LabelScaleFactory.getDisplayName(className); 
				}
			} catch (SqlParseException e) {
				// A configuration read error is printed and swallowed, so the row is still
				// returned, with an empty DeviceName.
				e.printStackTrace();
			} 
		}
		
		return result;
	}
}
