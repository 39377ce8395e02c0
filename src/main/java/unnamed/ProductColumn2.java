/*
 * Column identifiers from which ProductTableModel5 builds its column list for each rule type.
 */
package unnamed;

public enum ProductColumn2 {
	LP,
	NAME,
	QUANTITY,
	DISCOUNT_VALUE,
	DISCOUNT_RATE,
	TYP;
}
