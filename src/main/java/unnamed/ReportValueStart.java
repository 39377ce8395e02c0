/*
 * Holds one RapWartPocz row of integer, date and text fields in the inherited params map. A
 * class-wide started flag records whether that table exists.
 */
package unnamed;

import java.util.HashMap;

public class ReportValueStart extends ParamBase implements Cloneable {
	
	private static boolean started = false;
	
	private String[] keyColumns = {"RWPId"};
	private String[] changeColumns = {"Zmiana"};
	
	private static String tableName = "RapWartPocz";
	
	public static boolean isStarted() {
		return started;
	}
	
	/**
	 * isStarted can only report true after this has run, because started starts out false. Each
	 * call overwrites the flag with the current result.
	 */
	public static void refreshStarted(DbConnection conn, boolean closeConn) throws DataException {
		started = SqlDbQueries.tableExists(tableName, conn, closeConn);
	}
	
	public ReportValueStart() {
		initFromRow(new FieldStruct());
	}

	@SuppressWarnings("unchecked")
	private void initFromRow(FieldAccessor z) {
		params = new HashMap();
		defineInteger("RWPId", z);
		defineInteger("TypRap", z);
		defineDate("Data", z);
		defineInteger("Aktywny", z);
		defineInteger("Param1", z);
		defineInteger("Param2", z);
		defineInteger("Param3", z);
		defineString("ParamTxt", z);
		defineDate("Wykonano", z);
		defineDate("Zmiana", z);
		defineInteger("Wersja", z);
		markAllSaved();
	}

	public Object clone() {
		ReportValueStart x = new ReportValueStart();
		super.copyInto(x.params);
		return x;
	}
	
}
