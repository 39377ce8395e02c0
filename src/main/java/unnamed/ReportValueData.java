/*
 * Holds one RapWartPoczDane row, four integer key fields plus a numeric Wartosc, in the inherited
 * params map. clone copies those values into a new instance.
 */
package unnamed;

import java.util.HashMap;

public class ReportValueData extends ParamBase implements Cloneable {
	
	private static boolean started = false;
	
	private String[] keyColumns = {"RWPId", "MagId", "Typ", "Numer"};
	private String[] selectColumns = {};
	
	private static String tableName = "RapWartPoczDane";
	
	/**
	 * Sets the class-wide started flag from whether the table exists. The flag is shared by every
	 * instance and stays false until this method is called.
	 */
	public static void refreshStarted(DbConnection conn, boolean closeConn) throws DataException {
		started = SqlDbQueries.tableExists(tableName, conn, closeConn);
	}
	
	public ReportValueData() {
		initFromRow(new FieldStruct());
	}

	@SuppressWarnings("unchecked")
	private void initFromRow(FieldAccessor z) {
		params = new HashMap();
		defineInteger("RWPId", z);
		defineInteger("MagId", z);
		defineInteger("Typ", z);
		defineInteger("Numer", z);
		defineNumber("Wartosc", z);
		markAllSaved();
	}

	public Object clone() {
		ReportValueData x = new ReportValueData();
		super.copyInto(x.params);
		return x;
	}
	
}
