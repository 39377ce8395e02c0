/*
 * Names two barcode kinds: plain text and the EAN-13 format.
 */
package unnamed;

public enum BarcodeType2 {
	PLAIN_TEXT, EAN13
}
