/*
 * Describes one row of DwSprzedaz, whose key column list holds the four ids TowId, SklepId, DataId
 * and TypDokId, with quantity, price and value numbers and a Zmiana date. A class-wide flag, read
 * by isLoaded, records whether the table exists.
 */
package unnamed;

import java.util.HashMap;

public class SalesFact extends ParamBase implements Cloneable {
	
	private static boolean loaded = false;
	private String[] keyColumns = new String[] {"TowId", "SklepId", "DataId", "TypDokId"};
	private String[] updateColumns = new String[] {"Zmiana"};
	private String tableName = "DwSprzedaz";
	
	public static boolean isLoaded() {
		return SalesFact.loaded;
	}
	
	/**
	 * Closes the connection in finally when asked, passing false to tableExists so it is closed
	 * only once. The flag is left unchanged if the check throws.
	 */
	public static void load(DbConnection conn, boolean closeConn) throws DataException {
		try {
			SalesFact.loaded = SqlDbQueries.tableExists("DwSprzedaz", conn, false);
		} finally {
			if (closeConn) {
				conn.close();
			}
		}
	}
	
	public SalesFact() {
		this.fill(new FieldStruct());
	}

	private void fill(FieldAccessor model) {
		this.params = new HashMap<String, FieldBase>();
		defineInteger("TowId",                     model);
		defineInteger("SklepId",                   model);
		defineInteger("DataId",                    model);
		defineInteger("TypDokId",                  model);
		defineNumber("Ilosc",                      model);
		defineNumber("CenaZakNetto",               model);
		defineNumber("CenaZakBrutto",              model);
		defineNumber("CenaSprzedNetto",            model);
		defineNumber("CenaSprzedBrutto",           model);
		defineNumber("WartSprzedNetto",            model);
		defineNumber("WartSprzedBrutto",           model);
		defineNumber("WartSprzedWCenieZakNetto",   model);
		defineNumber("WartSprzedWCenieZakBrutto",  model);
		defineDate("Zmiana",                       model);
		// Runs after all fourteen fields are defined.
		this.markAllSaved();
	}
	
	@Override
	public Object clone() {
		SalesFact newRec = new SalesFact();
		super.copyInto(newRec.params);
		return newRec;
	}
}
