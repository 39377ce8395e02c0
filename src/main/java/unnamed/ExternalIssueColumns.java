package unnamed;

class ExternalIssueColumns extends ColumnSource {

	ColumnKind[] fullColumns = new ColumnKind[] { ColumnKind.LP, ColumnKind.PRODUCTNAME, ColumnKind.UNITNAME, ColumnKind.PRODUCTCOUNT, ColumnKind.PRICE, ColumnKind.VALUE };
	ColumnKind[] shortColumns = new ColumnKind[] { ColumnKind.LP, ColumnKind.PRODUCTNAME, ColumnKind.UNITNAME, ColumnKind.PRODUCTCOUNT };

	final ExternalIssueDocumentType documentType;

	ExternalIssueColumns(final ExternalIssueDocumentType documentType) {
		this.documentType = documentType;
	}

	@Override
	public ColumnKind[] getColumns() {
		// Without the copy flag, the price and value columns are left off.
		return documentType.withCopy ? fullColumns : shortColumns;
	}

	@Override
	public int getColumnWidth(ColumnKind column, int defaultWidth) {
		// Product name has a fixed width of 350; other columns fall back to the base class.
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
