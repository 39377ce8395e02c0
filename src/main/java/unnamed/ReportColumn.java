/*
 * Column keys for a report whose names follow LineItem and ProductRef: name, value, quantity and
 * the income and outcome product, after LP.
 */
package unnamed;

public enum ReportColumn {
	
	LP,
	
	INCOMEPRODUCTID,
	INCOMEPRODUCTNAME,
	OUTCOMEPRODUCTNAME,
	OUTCOMEPRODUCTID,
	
	NAME,
	VALUE,
	QUANTITY;
}
