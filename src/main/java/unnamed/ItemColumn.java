package unnamed;

/**
 * Dostępne kolumny asortymentu
 */
public enum ItemColumn{
	/**
	 * Order number column, shown as 1-based.
	 */
	LP,
	
	// kod kreskowy
	BARCODE,
	
	// nazwa skrócona
	NAME,

	QUANTITY,
	
	PRICE;
}
