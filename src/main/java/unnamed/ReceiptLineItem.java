package unnamed;

/**
 * Entry of the printer error list: header code, number of occurrences, a text whose meaning
 * depends on the header, and a status.
 */
public class ReceiptLineItem implements ErrorDetails {
	/**
	 * Tworzy nową pozycje listy błędów.
	 * @param aHeader kod nagłówka błędu, definiuje rodzaj danych jakie dowiązane są do nagłówka
	 * @param aQuantity liczba wystąpień
	 * @param aText tekst, zależny od nagłówka (np. nagłówek komenda - tekst nazwa komendy)
	 */
	ReceiptLineItem( final ErrorCode3 aHeader, final int aQuantity, final String aText) {
		// Without an explicit status the entry is marked UNKNOWN.
		status = ReceiptPhase.UNKNOWN;
		header = aHeader;
		quantity = aQuantity;
		// Copies the text, so a null text throws NullPointerException.
		text = new String( aText );
	}
	
	/**
	 * Tworzy nową pozycje listy błędów.
	 * @param aHeader kod nagłówka błędu, definiuje rodzaj danych jakie dowiązane są do nagłówka
	 * @param aQuantity liczba wystąpień
	 * @param aText tekst, zależny od nagłówka (np. nagłówek komenda - tekst nazwa komendy)
	 * @param aStatus status
	 */
	ReceiptLineItem( final ErrorCode3 aHeader, final int aQuantity, final String aText, final ReceiptPhase aStatus ) {
		status = aStatus;
		header = aHeader;
		quantity = aQuantity;
		text = new String( aText );
	}
	
	/**
	 * Zwraca kod nagłówka błędu, definiuje rodzaj danych jakie dowiązane są do nagłówka.
	 * @return kod nagłówka błędu
	 */
	@Override
	public ErrorCode3 getType() { return header; }
	
	/**
	 * Zwraca liczbę wystąpień
	 * @return liczba wystąpień
	 */
	@Override
	public int getCode() { return quantity; }
	
	/**
	 * Zwraca tekst, zależny od nagłówka (np. nagłówek komenda - tekst nazwa komendy).
	 * @return tekst zależny od nagłówka
	 */
	@Override
	public String getMessage() { return text; }
	
	/**
	 * @return etykieta opisująca element
	 */
	@Override
	public String getDetails() {
		// The label is the same text as getMessage.
		return text;
	}
	
	private ErrorCode3 header;
	private int quantity;
	private String text;

	@Override
	public ReceiptPhase getSeverity() {
		return status;
	}

	private ReceiptPhase status;

}
