/*
 * Reads, deletes and writes operator parameters in OperatorConfig, keyed by operator id, group and
 * name, and also encodes date-range choices as text. The read and delete methods close the
 * connection in finally when immediate is true, so the caller must not reuse it afterwards. With
 * immediate false the caller keeps the connection open. Groups are sent as the ConfigGroup
 * constant name exactly as written.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;

import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.RefreshableView;
import unnamed.FieldAccessor;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class OperatorConfigDao {


	/**
	 * Concatenates the ParamValue of every matching row in the order the iterator returns them,
	 * and returns null when no row matches.
	 */
	public static String readOperatorConfig(DbConnection conn, int operatorId, ConfigGroup paramGroup,
			String paramName, boolean immediate) throws SqlParseException, DataException {
		try {
			String query = "select * from OperatorConfig where OperatorId = :dOperatorId and paramGroup=:dParamGroup and  paramName= :dparamName";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dOperatorId", operatorId));
			params.add(SqlDbQueries.paramString("dParamGroup", paramGroup.toString()));
			params.add(SqlDbQueries.paramString("dParamName", paramName));
			
			RefreshableView ro = SqlDbQueries.openRowIterator(conn, query, params,
					 null, false);
			
			String params2 = null;
			FieldAccessor q;
			while (ro.next()) {
				q = ro.getModel();
				// params2 starts as null so that a missing parameter can be told apart from a
				// stored one; the first row switches it to an empty string before appending.
				if (params2 == null) {
					params2 = "";
				} 
							
					params2 = params2+q.getString("ParamValue");
				
			}
			ro.close();
			return params2;
		} finally {
			if (immediate) {
				conn.close();
			}
		}
	}
	
	/**
	 * Removes every row for the operator, group and name; immediate is passed to executeWrite and
	 * also closes the connection afterwards.
	 */
	public static void deleteOperatorConfig(DbConnection conn, int operatorId, ConfigGroup paramGroup,
									String paramName, boolean immediate) throws SqlParseException {
		try {
			String query = "DELETE From OperatorConfig where OperatorId = :dOperatorId and paramGroup=:dParamGroup and  paramName= :dparamName";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dOperatorId", operatorId));
			params.add(SqlDbQueries.paramString("dParamGroup", paramGroup.toString()));
			params.add(SqlDbQueries.paramString("dParamName", paramName));
			
			SqlDbQueries.executeWrite(conn, 
		                  query, 
		                  params, 
		                  "", 
		                  immediate);
		} finally {
			if (immediate) {
				conn.close();
			}
		}
	}
	/**
	 * Builds an OperatorConfig with LastUpdate set to the current time and hands storage to its
	 * save method, passing forceUpdate, conn and immediate through unchanged.
	 */
	public static void writeOperatorConfig(DbConnection conn, int operatorId, ConfigGroup paramGroup,
									String paramName, int ordinal, String paramValue, boolean forceUpdate, boolean immediate) throws SqlParseException, DataException {
		
		OperatorConfig oc = new OperatorConfig();
		oc.setOperatorId(operatorId);
		oc.setParamGroup(paramGroup.toString());
		oc.setParamName(paramName);
		oc.setOrdinal(ordinal);
		oc.setParamValue(paramValue);
		oc.setLastUpdate(DateFactory.now());
		oc.save(forceUpdate, conn, immediate);
	}
	
	/**
	 * Produces type;detail text: Today and All give just the name, LastDay adds value, FromDate
	 * adds x, and Beetwen adds x and y. isTrusted appends ;Y except for Beetwen. Example: LastDay,
	 * 7, trusted gives LastDay;7;Y.
	 */
	public static String describeDateRange(DateRangeType type, Integer value, CalendarDate x, CalendarDate y, boolean isTrusted){
		
		String result = null;
		String spr = ";";
		
		switch(type){
		case Today:
		case All:
			result= type.toString();
			if(isTrusted) result+=spr+"Y";
			return result;
		case LastDay:
			if(value!=null){
				result = type.toString()+spr+value;
				if(isTrusted) result+=spr+"Y";
				return result;
			}
			break;
		case FromDate:
			if(x!=null){
				result =type.toString()+spr+x.toString();
				if(isTrusted) result+=spr+"Y";
				return result;
			}
			break;
		case Beetwen:
			if(x!=null && y!=null){
				return type.toString()+spr+x.toString()+spr+y.toString();
			}
			break;
		default:
			break;
		}
		// A LastDay without value, a FromDate without x, or a Beetwen missing either date falls
		// back to plain Today, with no ;Y even when trusted.
		return DateRangeType.Today.toString();
		
	}
}
