package unnamed;

/**
 * Columns of the refund item tables; a column's saved identifier is matched against these names
 * ignoring case (parseColumnType), so renaming a constant changes which saved column it reads.
 */
public enum RefundColumn {
	ProductName,
	Quantity,
	RefundedQuantity,
	RefundingQuantity,
	Price,
	RefundValue,
	Barcode,
	DiscountOrginalFromReceipt;
}
