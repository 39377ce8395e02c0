package unnamed;

class SupplierReturnIssuerColumns extends ColumnSource {

	ColumnKind[] fullColumns = new ColumnKind[] { ColumnKind.LP, ColumnKind.PRODUCTNAME, ColumnKind.UNITNAME, ColumnKind.INCOME, ColumnKind.OUTFLOW, ColumnKind.PRICENETTOPURCHASE, ColumnKind.PURCHASENETTOVALUE };
	ColumnKind[] shortColumns = new ColumnKind[] { ColumnKind.LP, ColumnKind.PRODUCTNAME, ColumnKind.UNITNAME, ColumnKind.INCOME, ColumnKind.OUTFLOW };

	final PackageRotationDocumentsFactory documentType;

	SupplierReturnIssuerColumns(final PackageRotationDocumentsFactory documentType) {
		this.documentType = documentType;
	}

	@Override
	public ColumnKind[] getColumns() {
		// The document type's withCopy flag picks between the two column sets; with it set,
		// purchase price and net value columns are added after the flows.
		return documentType.withCopy ? fullColumns : shortColumns;
	}

	@Override
	public int getColumnWidth(ColumnKind column, int defaultWidth) {
		// The product name column gets a fixed width of 350, and every other column keeps the base
		// width.
		if (column == ColumnKind.PRODUCTNAME) {
			return 350;
		}
		return super.getColumnWidth(column, defaultWidth);
	}
	
	@Override
	public String getBuyerLabel() {
		return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.wydajacy");
	}
	
	@Override
	public String getSellerLabel() {
		return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.przyjmujacy");
	}
}
