/*
 * Describes one row of the DwData table as a set of named typed fields, all built in the
 * constructor from an empty FieldStruct, and keeps a class-wide flag telling whether that table
 * exists.
 */
package unnamed;

import java.util.HashMap;

public class DateDim extends ParamBase implements Cloneable {
	
	private static boolean loaded = false;
	private String[] keyColumns = new String[] {"DataId"};
	private String[] updateColumns = new String[] {};
	private String tableName = "DwData";
	
	public static boolean isLoaded() {
		return DateDim.loaded;
	}
	
	/**
	 * Stores the result of the existence check in the shared flag read by isLoaded. False is
	 * passed to tableExists so the connection is closed only here, in finally, even when the check
	 * throws.
	 */
	public static void load(DbConnection conn, boolean closeConn) throws DataException {
		try {
			DateDim.loaded = SqlDbQueries.tableExists("DwData", conn, false);
		} finally {
			if (closeConn) {
				conn.close();
			}
		}
	}
	
	public DateDim() {
		this.fill(new FieldStruct());
	}

	private void fill(FieldAccessor model) {
		this.params = new HashMap<String, FieldBase>();
		defineInteger("DataId",           model);
		defineTimestamp("Data",           model);
		defineInteger("DzienTyg",         model);
		defineInteger("DzienMies",        model);
		defineInteger("DzienRoku",        model);
		defineInteger("TydzienRoku",      model);
		defineInteger("Miesiac",          model);
		defineInteger("Kwartal",          model);
		defineInteger("Rok",              model);
		defineInteger("Weekend",          model);
		defineNumber("RokMies",           model);
		defineNumber("RokKwar",           model);
		defineNumber("RokTydz",           model);
		// Called once all thirteen fields are defined, so it applies to every one of them.
		this.markAllSaved();
	}
	
	@Override
	public Object clone() {
		DateDim newRec = new DateDim();
		super.copyInto(newRec.params);
		return newRec;
	}
}
