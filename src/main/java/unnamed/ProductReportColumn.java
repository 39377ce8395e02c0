/*
 * Columns a product sales report can show, one constant per field.
 */
package unnamed;

public enum ProductReportColumn {
	ProductName, ProductGroupName, QuantitySold, ValueSold, Barcode
}
