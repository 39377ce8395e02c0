package unnamed;

class InternalDeliveryCorrectionColumns extends ColumnSource {

	ColumnKind[] fullColumns = new ColumnKind[] { ColumnKind.LP, ColumnKind.PRODUCTNAME, 
			ColumnKind.UNITNAME, 
			ColumnKind.PRODUCTCOUNT, 
			ColumnKind.PRICEBRUTTO, ColumnKind.RETAILVATVALUE, 
			ColumnKind.BRUTTOVALUE
	};
	ColumnKind[] shortColumns = new ColumnKind[] { ColumnKind.LP, ColumnKind.PRODUCTNAME, 
		ColumnKind.UNITNAME, 
		ColumnKind.PRODUCTCOUNT};

	final InternalDeliveryCorrectionDocumentType documentType;

	InternalDeliveryCorrectionColumns(final InternalDeliveryCorrectionDocumentType documentType) {
		this.documentType = documentType;
	}

	@Override
	public ColumnKind[] getColumns() {
		// With the copy flag, the gross price, retail VAT value and gross value columns are added.
		return documentType.withCopy ? fullColumns : shortColumns;
	}

	@Override
	public int getColumnWidth(ColumnKind column, int defaultWidth) {
		// Fixed product name width of 350.
		if (column == ColumnKind.PRODUCTNAME) {
			return 350;
		}
		return super.getColumnWidth(column, defaultWidth);
	}
}
