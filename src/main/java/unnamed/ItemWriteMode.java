package unnamed;

/**
 * Tryb zapisu pozycji.
 * 
 *  
 */
public enum ItemWriteMode {
	/**
	 * NONE is the mode with no write.
	 */
	NONE,

	/**
	 * Normalna pozycja
	 */
	ITEM_WRITE_NORMAL;
}
