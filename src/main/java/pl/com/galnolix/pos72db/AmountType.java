/*
 * Enumerates four kinds of amount, with no fields or behaviour attached.
 */
package pl.com.galnolix.pos72db;

public enum AmountType {
	COUPON,									//kupony
	BRUTTO,
	NETTO,
	VAT
}
