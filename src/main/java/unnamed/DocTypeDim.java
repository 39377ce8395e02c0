/*
 * Describes one row of DwTypDok as named typed fields built in the constructor from an empty
 * FieldStruct. A class-wide flag, read by isLoaded, tells whether that table exists.
 */
package unnamed;

import java.util.HashMap;

public class DocTypeDim extends ParamBase implements Cloneable {
	
	private static boolean loaded = false;
	private String[] keyColumns = new String[] {"TypDokId"};
	private String[] updateColumns = new String[] {};
	private String tableName = "DwTypDok";
	
	public static boolean isLoaded() {
		return DocTypeDim.loaded;
	}
	
	/**
	 * The connection is closed here in finally when closeConn is set, so tableExists is told not
	 * to close it. The flag keeps its old value if the check throws.
	 */
	public static void load(DbConnection conn, boolean closeConn) throws DataException {
		try {
			DocTypeDim.loaded = SqlDbQueries.tableExists("DwTypDok", conn, false);
		} finally {
			if (closeConn) {
				conn.close();
			}
		}
	}
	
	public DocTypeDim() {
		this.fill(new FieldStruct());
	}

	private void fill(FieldAccessor model) {
		this.params = new HashMap<String, FieldBase>();
		defineInteger("TypDokId",      model);
		defineInteger("TypDok",        model);
		defineString("Nazwa",          model);
		defineInteger("Sprzedaz",      model);
		defineInteger("Zakupy",        model);
		defineInteger("Stany",         model);
		defineInteger("KatId",         model);
		this.markAllSaved();
	}
	
	@Override
	public Object clone() {
		DocTypeDim newRec = new DocTypeDim();
		super.copyInto(newRec.params);
		return newRec;
	}
}
