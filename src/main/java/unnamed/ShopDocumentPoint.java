/*
 * Maps SklepDokPunkty rows onto the ParamBase field store, with getters for Typ, the Kiedy
 * timestamp and the Kwota amount. keyColumns spans SklepId, SklepDokId, Typ and Gdzie.
 */
package unnamed;

import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * SklepDokPunkty - points of a document
 */
public class ShopDocumentPoint extends ParamBase implements Cloneable {
	
	public static int TYPE_POINTS = 0;
	public static int TYPE_BONUS = 1;
	
	private String[] keyColumns = new String [] { "SklepId", "SklepDokId", "Typ", "Gdzie" }; 
	/**
	 * Names exactly the six mapped columns, each bound under the column name with a "d" prefix.
	 */
	private String insertSql = "insert into SklepDokPunkty (SklepId, SklepDokId, Typ, Gdzie, Kiedy, Kwota) " +
							   " values (:dSklepId, :dSklepDokId, :dTyp, :dGdzie, :dKiedy, :dKwota)"; 

	public ShopDocumentPoint () {
		FieldStruct dataStruct = new FieldStruct ();
		mapColumns(dataStruct);
	}
	
	public ShopDocumentPoint (FieldAccessor dataStruct) {
		mapColumns(dataStruct);
	}
	
	//===============================================================================================
	// Access methods
	//===============================================================================================
	
	public int getTyp() { return getInteger("Typ"); }
	public CalendarDate getKiedy() { return getTimestamp("Kiedy"); }
	public INumber getKwota() { return getNumber("Kwota"); }
	
	/**
	 * No schema flags take part, so every instance has the same six fields.
	 */
	private void mapColumns (FieldAccessor dataStruct) {
		params = new HashMap ();	
		defineInteger("SklepId", dataStruct);
		defineInteger("SklepDokId", dataStruct);
		defineInteger("Typ", dataStruct);
		defineInteger("Gdzie", dataStruct);
		defineTimestamp("Kiedy", dataStruct);
		defineNumber("Kwota", dataStruct);
		super.markAllSaved();
	}
	
	/**
	 * clone rebuilds the fields through the no-arg constructor before copyInto fills the copy's
	 * params map from this object.
	 */
	public Object clone () {
		ShopDocumentPoint copy = new ShopDocumentPoint ();
		super.copyInto (copy.params);
		return copy;
	}
}
