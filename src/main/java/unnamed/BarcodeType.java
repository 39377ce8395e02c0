/*
 * The four barcode kinds that BarcodeLabel.toString tells apart by prefix letter.
 */
package unnamed;

public enum BarcodeType {
	LINE, C128, QR_CODE, GRAPHIC_NO;
}
