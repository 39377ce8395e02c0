package unnamed;

/**
 * Typ kodu kreskowego.
 * 
 */
public enum BarcodeType4{
	/**
	 * Names must match the bcdType values stored in format files, since they are parsed with
	 * valueOf.
	 */
	EAN8, EAN13, CODE39, CODE128;
}
