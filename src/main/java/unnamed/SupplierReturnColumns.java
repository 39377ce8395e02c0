package unnamed;

/**
 * Column set for the supplier return document.
 */
class SupplierReturnColumns extends ColumnSource {

	ColumnKind[] fullColumns = new ColumnKind[] { ColumnKind.LP, ColumnKind.PRODUCTNAME,
			ColumnKind.UNITNAME, ColumnKind.PRODUCTCOUNT,
			ColumnKind.PRICENETTOPURCHASE,
			ColumnKind.VATRATE,
			ColumnKind.PURCHASEVATVALUE,
			ColumnKind.PURCHASENETTOVALUE,
			ColumnKind.PURCHASEBRUTTOVALUE
	};
	ColumnKind[] shortColumns = new ColumnKind[] { ColumnKind.LP, ColumnKind.PRODUCTNAME, ColumnKind.UNITNAME, ColumnKind.PRODUCTCOUNT };

	final SupplierReturnDocumentType documentType;

	SupplierReturnColumns(final SupplierReturnDocumentType documentType) {
		this.documentType = documentType;
	}

	@Override
	public ColumnKind[] getColumns() {
		// The full set adds the purchase price, VAT rate and purchase VAT, net and gross values.
		// The short set stops at the count.
		return documentType.withCopy ? fullColumns : shortColumns;
	}
}
