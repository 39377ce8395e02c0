/*
 * Fixed integer codes for eleven constants; the codes run 0 to 10 in declaration order, so getCode
 * equals ordinal() for each one.
 */
package unnamed;

public enum DocumentType5 {

	metJakObrot(0),
	metJakPZ(1),
	metJakPZPrzezWartosc(2),
	metJakFaktura(3),
	metJakFakturaPrzezWartosc(4),
	metJakImportSprzedazy(5),
	metJakPrzecena(6),
	metJakRemanent(7),
	metJakPZPrzezCeneZgrzewki(8),
	metJakParagon(9),
	metJakPotwZamOdb(10);
	
	private int code;
	
	private DocumentType5( int value ) {
		code = value;
	}
	
	public int getCode() {
		return code;
	}

}
