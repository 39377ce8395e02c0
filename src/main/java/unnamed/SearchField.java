/*
 * Enum of four constants with no fields or methods of its own.
 */
package unnamed;

/* package */enum SearchField {
	BARCODE, NAME, PRODUCTID, EXTERNALID
}
