package unnamed;

/**
 * The order of these constants has no effect on column order; getColumnNames fixes that order
 * itself.
 */
public enum ReportColumn {
	ProductName, ProductGroupName, QuantitySold, ValueSold, Barcode
}
