/*
 * Reads and writes the monitoring log tables: type definitions (LogTypeDef), operations
 * (LogOperation), and text and numeric value changes (LogValChangeTxt, LogValChangeNum). Private
 * helpers build the SQL text, and the public static methods bind named or positional parameters
 * and run the SQL through SqlDbQueries or DbFactory. A row counts as unsynced while its LastUpdate
 * is NULL: the readers can filter on that, and setLastUpdate stamps it with the current time. Most
 * public methods wrap failures in SqlParseException, and an autoClose or closeConnection flag
 * makes some of them close the connection in a finally block.
 */
package pl.com.galnolix.pos72db;

import java.math.BigDecimal;
import java.util.ArrayList;

import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.Value2;

public class MonitoringDb {
	
	/**
	 * A typeId of -1 selects every definition; any other value filters on the Type column.
	 * unsyncedOnly then adds LastUpdate IS NULL, joined with WHERE or AND as needed. For example,
	 * (3, true) gives SELECT * FROM LogTypeDef WHERE Type = 3 AND LastUpdate IS NULL.
	 */
	private static String logTypeDefSql(int typeId, boolean unsyncedOnly){
	    String sql = "";

	    if (typeId == -1){
	      sql = "SELECT * FROM LogTypeDef";
	      if (unsyncedOnly)
	        sql += " WHERE LastUpdate IS NULL";
	    } else{
	      sql = "SELECT * FROM LogTypeDef WHERE Type = " + typeId;
	      if (unsyncedOnly)
	        sql += " AND LastUpdate IS NULL";
	    }
	    
	    return sql;
	}
	
	/**
	 * The detailed form joins Pos, Operator and LogTypeDef to add PosExtId, OperatorExtId and
	 * ModTableDef, which readOperations uses. Both forms alias LogOperation as l, so the unsynced
	 * filter on l.LastUpdate fits either one.
	 */
	private static String operationSql(boolean unsyncedOnly, boolean detailed){
	    String sql = "";
	    
	    sql = "SELECT * FROM LogOperation l";
	    	if (detailed)
	    		sql = "SELECT l.OperationId, l.PosId, p.ExternalId AS PosExtId, l.OperatorId, o.ExternalId AS OperatorExtId, l.AppTypeId, l.ModuleTypeId, " +
				      "l.OperationTypeId, l.OperationTime, l.AdditionalDesc, l.ModItemId, l.ModTableTypeId, l.LastUpdate, " +
				      "t.TypeValue AS ModTableDef " +
				      "FROM LogOperation l " +
				      "LEFT JOIN Pos p ON l.PosId = p.PosId " +
				      "LEFT JOIN Operator o ON l.OperatorId = o.OperatorId "+
				      "LEFT JOIN LogTypeDef t ON l.ModTableTypeId = t.TypeId";
	    
	    if (unsyncedOnly)
	    	sql += " WHERE l.LastUpdate IS NULL";
	    
	    return sql;
	  }
	
	/**
	 * tblName is placed into the statement as given; readValChanges passes only its two constant
	 * change-table names.
	 */
	private static String tableSql(boolean unsyncedOnly, String tblName){
	    String sql = "";

	      sql = "SELECT * FROM " + tblName;
	      if (unsyncedOnly)
	        sql += " WHERE LastUpdate IS NULL";
	    
	    return sql;
	  }
	
	/**
	 * Builds a lookup of selectedCols in tableName, with one equality per key column bound to
	 * numbered placeholders. For example, allCols {A, B}, selectedCols {X} and ids "3:7" give
	 * SELECT X FROM T WHERE A = :itemId0 AND B = :itemId1.
	 */
	private static String remoteRecordSql(String tableName, String[] allCols, String[] selectedCols, String sItemIds){
		
		StringBuilder sSelected = new StringBuilder("");
		StringBuilder sFilter = new StringBuilder("");
		
		// The ids are separated by ':' and there must be exactly one per key column; a count
		// mismatch returns null.
		String[] itemIds = sItemIds.split(":");
		
		if (itemIds.length != allCols.length)
			return null;
		
		for (int i=0;i < selectedCols.length;i++){
			sSelected.append(selectedCols[i]);
			if (i < selectedCols.length - 1){
				sSelected.append(", ");
			}
		}
		
		for (int i=0;i < allCols.length;i++){
			sFilter.append(allCols[i]);
			sFilter.append(" = :itemId");
			sFilter.append(i);
			if (i < allCols.length - 1){
				sFilter.append(" AND ");
			}
		}
		
		return "SELECT " + sSelected.toString() + " FROM " + tableName + " WHERE " + sFilter.toString();
	}
	
	/**
	 * Binds the value as an integer when its trimmed text parses, so " 12" becomes int 12.
	 * Otherwise it binds the original, untrimmed text as a string, e.g. "AB".
	 */
	private static Object itemIdParam(String name, String value) throws SqlParseException{
		try{
			return SqlDbQueries.paramInt(name, Integer.parseInt(value.trim()));
		}catch(NumberFormatException e){
			return SqlDbQueries.paramString(name, value);
		}
	}
	
	public static RefreshableView readTypeDefs(
			DbConnection dbConn, int typeCategory, boolean unsyncedOnly, boolean autoClose) throws SqlParseException
	{
		@SuppressWarnings("rawtypes")
		ArrayList params = new ArrayList();

		// typeCategory is passed as the typeId of logTypeDefSql, so -1 reads all definitions. Rows
		// come back in the five-column shape that TypeDefRowMapper produces.
		String sql = logTypeDefSql(typeCategory, unsyncedOnly);

		return DbFactory.readIterator(dbConn, sql, params, new TypeDefRowMapper(), autoClose);
	}
	
    /**
     * Runs two statements with identical filters, one left-joined to the text change table and one
     * to the numeric one. It returns all rows of the first followed by all rows of the second as
     * one cursor. Each half is ordered by OperationTime, but the combined list is not re-sorted.
     * Because of the left joins, an operation with no change rows still appears once in each half,
     * with null change columns. Both statements share one parameter list, since their placeholders
     * are the same.
     */
    public static RefreshableView readMonitoringEvents(
    		UdrIdFactory idFactory,
    		DbConnection dbConn, 
    		CalendarDate dateFrom, 
    		CalendarDate dateTo, 
    		int[] apps, 
    		Value2 modifiedItemId, 
    		int tableNameId, 
    		int[] modules, 
    		int[] eventTypes, 
    		Value2[] operatorIds, 
    		boolean closeConnection) throws SqlParseException
	{
		
		try{
			
			@SuppressWarnings("rawtypes")
			ArrayList params = new ArrayList();
			
			String sqlVal = "SELECT l.OperationId, l.PosId, l.OperatorId, l.AppTypeId, l.ModuleTypeId, l.OperationTypeId, l.OperationTime, l.AdditionalDesc, " +
					"l.ModItemId, l.ModTableTypeId, txt.ValueBefore as ValBeforeTxt, txt.ValueAfter as ValAfterTxt, txt.ValChangeTypeId as ValChangeTypeIdTxt " +
					"FROM LogOperation l left join LogValChangeTxt txt on l.OperationId = txt.OperationId WHERE";
			
			String sqlNum = "SELECT l.OperationId, l.PosId, l.OperatorId, l.AppTypeId, l.ModuleTypeId, l.OperationTypeId, l.OperationTime, l.AdditionalDesc, " +
					"l.ModItemId, l.ModTableTypeId, num.ValueBefore as ValBeforeNum, num.ValueAfter as ValAfterNum, num.ValChangeTypeId as ValChangeTypeIdNum " +
					"FROM LogOperation l left join LogValChangeNum num on l.OperationId = num.OperationId WHERE";
			
			// Both bounds give an inclusive range, one bound gives an open-ended filter, and with
			// neither bound no time condition is added.
			if( dateFrom != null && dateTo != null ){
				sqlVal += " l.OperationTime >= :startTime AND l.OperationTime <= :stopTime";
				sqlNum += " l.OperationTime >= :startTime AND l.OperationTime <= :stopTime";
				params.add(SqlDbQueries.paramDateTime("startTime", dateFrom));
				params.add(SqlDbQueries.paramDateTime("stopTime", dateTo));
			} else if( dateFrom != null && dateTo == null ){
				sqlVal += " l.OperationTime >= :startTime";
				sqlNum += " l.OperationTime >= :startTime";
				params.add(SqlDbQueries.paramDateTime("startTime", dateFrom));
			} else if( dateFrom == null && dateTo != null ){
				sqlVal += " l.OperationTime <= :stopTime";
				sqlNum += " l.OperationTime <= :stopTime";
				params.add(SqlDbQueries.paramDateTime("stopTime", dateTo));
			}
			
			// Each filter adds AND only when a condition already follows WHERE. List filters get
			// one numbered placeholder per element, e.g. apps {2, 5} gives l.AppTypeId IN
			// (:appTypeId0, :appTypeId1). A null or empty array skips the filter.
			if (apps != null && apps.length > 0){
				if (!sqlVal.endsWith("WHERE"))
					sqlVal += " AND";
				
				if (!sqlNum.endsWith("WHERE"))
					sqlNum += " AND";
				
				sqlVal += " l.AppTypeId IN (";
				sqlNum += " l.AppTypeId IN (";
				
				for (int i=0;i < apps.length;i++){
					sqlVal += ":appTypeId" + i;
					sqlNum += ":appTypeId" + i;
					params.add(SqlDbQueries.paramInt("appTypeId" + i, apps[i]));
					if (i < apps.length - 1){
						sqlVal += ", ";
						sqlNum += ", ";
					}
				}
				
				sqlVal += ")";
				sqlNum += ")";
			}
			
			if (modifiedItemId != null){
				if (!sqlVal.endsWith("WHERE"))
					sqlVal += " AND";
				
				if (!sqlNum.endsWith("WHERE"))
					sqlNum += " AND";
				
				sqlVal += " l.ModItemId = :modifiedItemId";
				sqlNum += " l.ModItemId = :modifiedItemId";
				
				// The modified item id and the operator ids are bound as strings taken from their
				// toString form.
				params.add(SqlDbQueries.paramString("modifiedItemId", modifiedItemId.toString()));
			}
			
			// A tableNameId of -1 or below adds no table filter.
			if (tableNameId > -1){
				if (!sqlVal.endsWith("WHERE"))
					sqlVal += " AND";
				
				if (!sqlNum.endsWith("WHERE"))
					sqlNum += " AND";
				
				sqlVal += " l.ModTableTypeId = :tableNameTypeId";
				sqlNum += " l.ModTableTypeId = :tableNameTypeId";
				
				params.add(SqlDbQueries.paramInt("tableNameTypeId", tableNameId));
			}
			
			if (modules != null && modules.length > 0){
				if (!sqlVal.endsWith("WHERE"))
					sqlVal += " AND";
				
				if (!sqlNum.endsWith("WHERE"))
					sqlNum += " AND";
				
				sqlVal += " l.ModuleTypeId IN (";
				sqlNum += " l.ModuleTypeId IN (";
				
				for (int i=0;i < modules.length;i++){
					sqlVal += ":moduleTypeId" + i;
					sqlNum += ":moduleTypeId" + i;
					params.add(SqlDbQueries.paramInt("moduleTypeId" + i, modules[i]));
					if (i < modules.length - 1){
						sqlVal += ", ";
						sqlNum += ", ";
					}
				}
				
				sqlVal += ")";
				sqlNum += ")";
			}
			
			if (eventTypes != null && eventTypes.length > 0){
				if (!sqlVal.endsWith("WHERE"))
					sqlVal += " AND";
				
				if (!sqlNum.endsWith("WHERE"))
					sqlNum += " AND";
				
				sqlVal += " l.OperationTypeId IN (";
				sqlNum += " l.OperationTypeId IN (";
				
				for (int i=0;i < eventTypes.length;i++){
					sqlVal += ":operationTypeId" + i;
					sqlNum += ":operationTypeId" + i;
					params.add(SqlDbQueries.paramInt("operationTypeId" + i, eventTypes[i]));
					if (i < eventTypes.length - 1){
						sqlVal += ", ";
						sqlNum += ", ";
					}
				}				
				
				sqlVal += ")";
				sqlNum += ")";
			}
			
			if (operatorIds != null && operatorIds.length > 0){
				if (!sqlVal.endsWith("WHERE"))
					sqlVal += " AND";
				
				if (!sqlNum.endsWith("WHERE"))
					sqlNum += " AND";
				
				sqlVal += " l.OperatorId IN (";
				sqlNum += " l.OperatorId IN (";
				
				// The operator ids are looped over in the same way as the app, module and event
				// type lists above, but bound as strings.
				for (int i=0;i < operatorIds.length;i++){
					sqlVal += ":operatorId" + i;
					sqlNum += ":operatorId" + i;
					params.add(SqlDbQueries.paramString("operatorId" + i, operatorIds[i].toString()));
					if (i < operatorIds.length - 1){
						sqlVal += ", ";
						sqlNum += ", ";
					}
				}				
				
				sqlVal += ")";
				sqlNum += ")";
			}
			
			// With no filter at all the query still ends in " WHERE", which is cut off here before
			// ORDER BY is appended.
			if (sqlVal.endsWith(" WHERE"))
				sqlVal = sqlVal.substring(0, sqlVal.length() - " WHERE".length());
			
			if (sqlNum.endsWith(" WHERE"))
				sqlNum = sqlNum.substring(0, sqlNum.length() - " WHERE".length());
			
			sqlVal += " ORDER BY OperationTime";
			sqlNum += " ORDER BY OperationTime";
			
			// w tym miejscu musimy wykonać dwa zapytania aby odczytać dane ze zmianami tekstowymi i numerycznymi
			RefreshableView rowsVal = SqlDbQueries.openRowIterator(dbConn, sqlVal, params, (RowTransformer) null, false);
			RefreshableView rowsNum = SqlDbQueries.openRowIterator(dbConn, sqlNum, params, (RowTransformer) null, false);
			
			@SuppressWarnings("rawtypes")
			ArrayList dataList = new ArrayList();
			// All rows of the text query are collected first, then all rows of the numeric query.
			while (rowsVal.next()){
				dataList.add(rowsVal.getModel());
			}
			while (rowsNum.next()){
				dataList.add(rowsNum.getModel());
			}
			
			return DataUtils.asCursor(dataList);
			
		}catch(Exception ex){
			throw new SqlParseException("Błąd w metodzie readMonitoringEvents " + ex.getMessage(), ex);
		}finally{
			// The finally block also runs after an exception, so a requested close happens on
			// failure too.
			if (closeConnection && dbConn != null){
				dbConn.close();
			}
		}
	}
    
    /**
     * Without detailed, the open iterator is returned as is and autoClose is left to it. With
     * detailed, each row is copied into a mutable struct. When its table type points to an
     * external table, the struct gets an extra ExtModItemId string, and the result is an in-memory
     * cursor.
     */
    public static RefreshableView readOperations(
    		DbConnection dbConn, 
    		boolean unsyncedOnly, 
    		boolean detailed, 
    		boolean autoClose) throws SqlParseException
	{
		
		try{
			
			@SuppressWarnings("rawtypes")
			ArrayList params = new ArrayList();
						
			RefreshableView rows = SqlDbQueries.openRowIterator(dbConn, operationSql(unsyncedOnly, detailed), params, (RowTransformer) null, autoClose);

			if (!detailed)
				return rows;
			
			@SuppressWarnings("rawtypes")
			ArrayList dataList = new ArrayList();
			
			FieldAccessor row;
			FieldStruct outRow;
			
			while (rows.next()){
				row = rows.getModel();
				outRow = DataUtils.toMutable(row);
				BigDecimal modTableType = row.getBigDecimal("ModTableTypeId");
				//Sprawdzenie czy pole ModTableTypeId jest poprawne => czy musimy coś próbować wyciągnąć
				if (modTableType == null || modTableType.intValue() == -1){
					dataList.add(outRow);
					continue;
				}				
				String modTableDef = row.getString("ModTableDef");
				// ModTableDef holds ';'-separated key=value parts: Table= names the table, ColId=
				// lists the key columns and ExtIdVal= lists the columns to read. For example,
				// "ExtTable=1;Table=Product;ColId=ProductId;ExtIdVal=ExternalId" with ModItemId
				// "42" reads ExternalId from Product where ProductId = 42.
				if (modTableDef != null && modTableDef.contains("ExtTable=")){
				
					String[] parts = modTableDef.split(";");
					
					String definedTable = null;
					String[] colIds = null;
					String[] toSelect = null;
					
					String extModItemId = row.getString("ModItemId");
					
					for (String part : parts){
						int iPos = part.indexOf("Table=");
						// The startsWith check stops the ExtTable= part from being taken as the
						// table name, since that part also contains "Table=".
						if (iPos != -1 && part.startsWith("Table=")){
							definedTable = part.substring(iPos + "Table=".length());
						}
						iPos = part.indexOf("ColId=");
						if (iPos != -1){
							colIds = part.substring(iPos + "ColId=".length()).split(",");
						}
						iPos = part.indexOf("ExtIdVal=");
						if (iPos != -1){
							toSelect = part.substring(iPos + "ExtIdVal=".length()).split(",");
						}
					}
								
					String sql = remoteRecordSql(definedTable, colIds, toSelect, extModItemId);
					@SuppressWarnings("rawtypes")
					ArrayList recordParams = new ArrayList();
					if (sql != null){
						// Each ':'-separated piece of ModItemId is bound to the matching :itemIdN
						// placeholder. Parameters are bound only when remoteRecordSql accepted the
						// id count.
						String[] itemIds = extModItemId.split(":");
						for (int i=0;i < itemIds.length;i++){
							recordParams.add(itemIdParam("itemId" + i, itemIds[i]));
						}
					}
					FieldAccessor remoteRow = null;
					try{
						remoteRow = SqlDbQueries.readStruct(dbConn, sql, recordParams, (RowTransformer) null, "Błąd odczytu zdalnego identyfikatora rekordu", false);
					}catch(SqlParseException e){
						//Jeśli nie ma rekordu to zostawiamy domyślny -1
					}
					
					// The result is "-1" when no record was read or any selected column is null.
					// Otherwise it is the selected values joined by ':', e.g. "P-42" for one
					// column or "A:B" for two.
					StringBuilder sb = new StringBuilder(remoteRow != null ? "" : "-1");
					String value;
					if (remoteRow != null){
						for (int i=0;i < toSelect.length;i++){
							value = remoteRow.getString(toSelect[i]);
							if (value == null){
								sb = new StringBuilder("-1");
								break;
							}
							sb.append(value);
							if (i < toSelect.length - 1)
								sb.append(":");
						}
					}
					
					outRow.setString("ExtModItemId", sb.toString());
				}
				dataList.add(outRow);			
			}
			
			// Only the detailed path closes the iterator here, after every row has been copied.
			rows.close();
			
			return DataUtils.asCursor(dataList);
			
		}catch(Exception ex){
			throw new SqlParseException("Błąd w metodzie readMonitoringEvents " + ex.getMessage(), ex);
		}
	}
		
	/**
	 * Stores each definition in array order through TypeDefLog. typeId tracks the current record
	 * so that the error message names the one that failed; earlier records have already been
	 * passed to store by then. An empty array returns at once, but the finally block still closes
	 * the connection when autoClose is set.
	 */
	public static void writeTypeDefs(
		DbConnection dbConn, FieldAccessor[] typeDefArr, boolean autoClose) throws SqlParseException
	{

		int typeId = -1;
		
		try {

			if (typeDefArr.length == 0)
				return;
			
			for (int i = 0; i < typeDefArr.length; i++) {
				typeId = typeDefArr[i].getInteger("TypeId");
				new TypeDefLog(typeDefArr[i]).store(true, dbConn, false);
			}

		} catch (Exception e) {
			throw new SqlParseException("Błąd w metodzie writeTypeDefs [TypeId = " + typeId + "]: " + e.getMessage(), e);
		} finally {
			if (autoClose && dbConn != null)
				dbConn.close();
		}
	}
	
	/**
	 * PosId and OperatorId go through idGenerator.getIntValue to become integers; the other fields
	 * are copied by name. The method returns the operation id that the OperationLog holds after
	 * store.
	 */
	public static int writeEvent(
		DbConnection dbConn, FieldAccessor lgEventDef, UdrIdFactory idGenerator, String extDb, boolean autoClose) throws SqlParseException
	{

		try {
			
			FieldStruct operationItem = new FieldStruct();
				
			operationItem.setInteger("PosId", idGenerator.getIntValue(lgEventDef.getValue("PosId")));
			operationItem.setInteger("OperatorId", idGenerator.getIntValue(lgEventDef.getValue("OperatorId")));
			operationItem.setInteger("AppTypeId", lgEventDef.getInteger("AppTypeId"));
			operationItem.setInteger("ModuleTypeId", lgEventDef.getInteger("ModuleTypeId"));
			operationItem.setInteger("OperationTypeId", lgEventDef.getInteger("OperationTypeId"));
			operationItem.setDate("OperationTime", lgEventDef.getDate("OperationTime"));
			operationItem.setString("AdditionalDesc", lgEventDef.getString("AdditionalDesc"));			
			operationItem.setDate("LastUpdate", lgEventDef.getDate("LastUpdate"));
			
			// ModItemId and ModTableTypeId are copied only as a pair. If either is missing, both
			// are set to -1, the value readOperations treats as having no external record.
			if ( (lgEventDef.hasField("ModItemId")) && (lgEventDef.hasField("ModTableTypeId")) ){
				operationItem.setString("ModItemId", lgEventDef.getString("ModItemId"));
				operationItem.setInteger("ModTableTypeId", lgEventDef.getInteger("ModTableTypeId"));
			} else { //Przypadek gdy nazwa tabeli zdaniowa jest nieokreślona i identyfikator modyfikowanego rekordu jest nieokreślony
				operationItem.setString("ModItemId", "-1");
				operationItem.setInteger("ModTableTypeId", -1);
			}
			
			OperationLog item = new OperationLog(operationItem);
			item.store(true, dbConn, false);
						
			return item.getOperationId();

		} catch (Exception e) {
			throw new SqlParseException("Błąd w metodzie writeEvent " + e.getMessage(), e);
		} finally {
			if (autoClose && dbConn != null)
				dbConn.close();
		}
	}
	
	/**
	 * numericChange chooses between the numeric and the text change table, and lgValChanges is
	 * handed to the chosen log class whole.
	 */
	public static void writeChange(
		DbConnection dbConn, FieldAccessor lgValChanges, boolean numericChange, boolean autoClose) throws SqlParseException{

		try {
			
			if (numericChange){
				new ValChangeNumLog(lgValChanges).store(true, dbConn, false);
			}else{
				new ValChangeTextLog(lgValChanges).store(true, dbConn, false);
			}

		} catch (Exception e) {
			throw new SqlParseException("Błąd w metodzie writeChange " + e.getMessage(), e);		
		} finally {
			if (autoClose)
				dbConn.close();
		}
	}
	
    /**
     * Marks one log row as synced. The table name picks the key column, and the current time and
     * the row's key value fill the two positional parameters. For example, LogOperation gives
     * UPDATE LogOperation SET LastUpdate = ? WHERE OperationId = ?. After this, readers called
     * with unsyncedOnly skip the row.
     */
    public static void setLastUpdate(
    		String table, FieldAccessor dataRow, DbConnection dbConn, boolean autoClose) 
    	throws SqlParseException
    {
    	try{
			
			String idField = "";
    		
			if (table.equals("LogTypeDef")){
				idField = "TypeId";
			} else if (table.equals("LogOperation")){
				idField = "OperationId";
			} else if ( (table.equals("LogValChangeNum")) || (table.equals("LogValChangeTxt")) ){
				idField = "ValChangeId";
			}
			
			@SuppressWarnings("rawtypes")
			ArrayList updParams = new ArrayList();
			updParams.add(DbFactory.createParam(1, DateFactory.now()));
			// The key is read as a BigDecimal from dataRow, so the row must carry the key field
			// under the chosen column name.
			updParams.add(DbFactory.createParam(2, dataRow.getBigDecimal(idField)));	
			DbFactory.write(dbConn, "UPDATE " + table + " SET LastUpdate = ? WHERE " + idField + " = ?", updParams, "", false);
    		
    	} catch (SqlParseException ex){
    		throw new SqlParseException("Błąd w funkcji TDbLibMonitoring.dataExchangeAddLastUpdate : " + ex.getMessage(), ex);
		} catch (DataException e) {
			throw new SqlParseException("Błąd w funkcji TDbLibMonitoring.dataExchangeAddLastUpdate : " + e.getMessage(), e);
		} finally {
			if (autoClose)
				dbConn.close();
		}
    }
    
    /**
     * Returns two iterators, index 0 over LogValChangeNum and index 1 over LogValChangeTxt. Both
     * are opened on the same connection with the same autoClose flag.
     */
    public static RefreshableView[] readValChanges(DbConnection dbConn, boolean unsyncedOnly, boolean autoClose) throws SqlParseException{
    	
    	RefreshableView[] rows = new RefreshableView[2];
    	
		try{
	    @SuppressWarnings("rawtypes")
		ArrayList params = new ArrayList();
			    
	    String sqlNum = tableSql(unsyncedOnly, "LogValChangeNum");
	    String sqlTxt = tableSql(unsyncedOnly, "LogValChangeTxt");

		    rows[0] = SqlDbQueries.openRowIterator(dbConn, sqlNum, params, (RowTransformer) null, autoClose);
		    rows[1] = SqlDbQueries.openRowIterator(dbConn, sqlTxt, params, (RowTransformer) null, autoClose);

		  } catch (Exception ex) {
		    throw new SqlParseException("Błąd w metodzie readValChanges " + ex.getMessage(), ex);
		  }
		
		return rows;
    	
    }

}
