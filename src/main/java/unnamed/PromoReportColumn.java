/*
 * Column ids that createColumns pairs with labels and default widths.
 */
package unnamed;

/**
 * Kolumna raportu.
 *
 */
public enum PromoReportColumn {
	LP,
	ID,
	PRODUCT_NAME,
	PRODUCT_BARCODE,
	RULE_NAME,
	DOC_NR,
	DOC_CREATION,
	BASEPRICE,
	PRICE,
	DISCOUNT,
	QUANTITY;
}
