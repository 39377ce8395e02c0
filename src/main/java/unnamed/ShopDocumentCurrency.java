/*
 * Maps SklepDokWaluta rows, keyed by SklepId, SklepDokId and SklepWalId, onto the ParamBase field
 * store. Getters return WalKwota, DokKwota and Kurs as INumber values.
 */
package unnamed;

import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * SklepDokWaluta - document amounts in various currencies
 */
public class ShopDocumentCurrency extends ParamBase {

	private String[] keyColumns = new String [] { "SklepId", "SklepDokId", "SklepWalId" }; 
	/**
	 * The statement inserts exactly the six mapped columns. Each named parameter is the column
	 * name with a "d" prefix, so values must be bound under those names.
	 */
	private String insertSql = "insert into SklepDokWaluta (SklepId, SklepDokId, SklepWalId, WalKwota, Kurs, DokKwota) " + 
			                   "values (:dSklepId, :dSklepDokId, :dSklepWalId, :dWalKwota, :dKurs, :dDokKwota)"; 

	public ShopDocumentCurrency () {
		FieldStruct dataStruct = new FieldStruct ();
		mapColumns(dataStruct);		
	}
	
	public ShopDocumentCurrency (FieldAccessor dataStruct) {
		mapColumns(dataStruct);
	}
	
	//===============================================================================================
	// Access methods
	//===============================================================================================

	public INumber getWalKwota() { return getNumber("WalKwota"); }
	public INumber getDokKwota() { return getNumber("DokKwota"); }
	public INumber getKurs() { return getNumber("Kurs"); }
	
	/**
	 * No schema flag takes part, so every instance has the same six fields; a new params map
	 * replaces any values already held.
	 */
	protected void mapColumns (FieldAccessor dataStruct) {
		params = new HashMap ();	
		defineInteger("SklepId", dataStruct);
		defineInteger("SklepDokId", dataStruct);
		defineInteger("SklepWalId", dataStruct);
		defineNumber("WalKwota", dataStruct);
		defineNumber("DokKwota", dataStruct);
		defineNumber("Kurs", dataStruct);
		super.markAllSaved();
	}

}
