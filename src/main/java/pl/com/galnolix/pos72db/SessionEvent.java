/*
 * Reads session events for one POS from the SessionEvent table and exposes their type and time.
 * findLatest filters rows by POS, event parameter and an optional set of event types. It takes the
 * single newest row by EventTime, using LIMIT 1 on PostgreSQL and MySQL and TOP 1 on any other
 * database type. Constructors map a record onto ParamBase fields through loadFromRecord.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

import unnamed.CalendarDate;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;

public class SessionEvent extends ParamBase {

	private String[] updateColumns = new String[] {"LastUpdate"};
	private String[] keyColumns = new String[] {"PosId", "EventId"};
	private String[] idColumns = new String[] {"EventId"};
	private String tableName="SessionEvent";
	
	@SneakyThrows
	public static SessionEvent findLatest(DbConnection conn, int posid, int eventParam, int[] eventTypes, boolean assistantAllow) {
		String query;
		try {
			// The query starts without its select clause so that the dialect-specific prefix can
			// be added once the database type is known.
			query = "SessionEvent where PosId = :dPosId and EventParam = :dEventParam";
			// Event types are written into the SQL as decimal ints rather than bound. {3, 7} adds
			// " and EventType in (3,7)", and an empty array drops the type filter entirely.
			if (eventTypes.length > 0) {
				String list = "";
				for (int i = 0; i < eventTypes.length; i ++) {
					if (list.length() > 0) 
						list += ",";
					list += Integer.toString(eventTypes[i]);
				}
				query += " and EventType in (" + list + ")";
			}
			if (conn.getDatabaseType() == DatabaseType.POSTGRESQL || conn.getDatabaseType() == DatabaseType.MYSQL) 
				query = "select * from " + query + " order by EventTime desc limit 1" ;
			else 
				query = "select top 1 * from " + query + " order by EventTime desc" ;
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dPosId", posid));
			params.add(SqlDbQueries.paramInt("dEventParam", eventParam));				
			// A null record means no event matched, and the method then returns null instead of an
			// object.
			FieldAccessor  rec = SqlDbQueries.readStructOrNull(conn, query, params, (RowTransformer) null, false);
			if ( rec == null )
				return null;
			else
				return new SessionEvent(rec);
		}catch(SqlParseException e) {
			// SqlParseException is rewrapped with its message. SneakyThrows lets this checked
			// Exception pass without a throws clause.
			throw new Exception(e.getMessage(), e);
		} finally {
			// Runs on every path, so with assistantAllow the connection is closed after success,
			// after no match, and after an exception.
			if ( assistantAllow )
				conn.close();
		}
	}
	
	/**
	 * Delegates to the record constructor with an empty FieldStruct.
	 */
	public SessionEvent() {
		this(new FieldStruct());
	}

	public SessionEvent(FieldAccessor  rec) { 
		super();
		loadFromRecord(rec); 
	}

	public Integer getEventType() {
		return getInteger("EventType");
	}
	
	public CalendarDate getEventTime() {
		return getDate("EventTime");
	}
	
	/**
	 * Defines four integer, two date and two string fields, then marks them all saved so the
	 * loaded values count as unchanged.
	 */
	private void loadFromRecord(FieldAccessor  rec)  {
		params = new HashMap<>();
		defineInteger("PosId", rec);
		defineInteger("EventId", rec);
		defineInteger("EventType", rec);
		defineInteger("EventParam", rec);
		defineDate("EventTime", rec);
		defineDate("LastUpdate", rec);
		defineString("ExternalId", rec);
		defineString("EventDescription", rec);
		super.markAllSaved();
	}	
	
}
