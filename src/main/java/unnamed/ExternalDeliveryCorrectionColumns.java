package unnamed;

class ExternalDeliveryCorrectionColumns extends ColumnSource {

	/**
	 * The full set adds purchase prices, VAT and values before and after correction. Both sets
	 * show the original count before the current count.
	 */
	ColumnKind[] fullColumns = new ColumnKind[] { ColumnKind.LP, ColumnKind.PRODUCTNAME,
			ColumnKind.UNITNAME, ColumnKind.ORIGINALPRODUCTCOUNT, ColumnKind.PRODUCTCOUNT,
			ColumnKind.PRICENETTOPURCHASE,
			ColumnKind.VATRATE,
			ColumnKind.PURCHASEVATVALUE,
			ColumnKind.PURCHASENETTOVALUE,
			ColumnKind.PURCHASEBRUTTOVALUE,
			ColumnKind.PURCHASENETTOAFTERCORRECTIONVALUE,
			ColumnKind.PURCHASEBRUTTOAFTERCORRECTIONVALUE
	};
	ColumnKind[] shortColumns = new ColumnKind[] { ColumnKind.LP, ColumnKind.PRODUCTNAME, ColumnKind.UNITNAME, ColumnKind.ORIGINALPRODUCTCOUNT, ColumnKind.PRODUCTCOUNT };

	final ExternalDeliveryCorrectionDocumentType documentType;

	ExternalDeliveryCorrectionColumns(final ExternalDeliveryCorrectionDocumentType factory) {
		this.documentType = factory;
	}

	@Override
	public ColumnKind[] getColumns() {
		// The copy flag of the owning type picks the set.
		return documentType.withCopy ? fullColumns : shortColumns;
	}
}
