/*
 * Three barcode mode constants, with no codes or behaviour attached.
 */
package unnamed;

public enum BarcodeMode{
	Brak,
	TylkoKodyDlugie,
	TakzeKodyKrotkie
}
