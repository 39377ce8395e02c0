package unnamed;

class InternalDeliveryColumns extends ColumnSource {

	ColumnKind[] fullColumns = new ColumnKind[] { ColumnKind.LP, ColumnKind.PRODUCTNAME,
			ColumnKind.UNITNAME, ColumnKind.PRODUCTCOUNT,
			ColumnKind.PRICEBRUTTO,
			ColumnKind.RETAILVATVALUE, ColumnKind.BRUTTOVALUE
	};
	ColumnKind[] shortColumns = new ColumnKind[] { ColumnKind.LP, ColumnKind.PRODUCTNAME, ColumnKind.UNITNAME, ColumnKind.PRODUCTCOUNT};

	final InternalDeliveryDocumentType documentType;

	InternalDeliveryColumns(final InternalDeliveryDocumentType factory) {
		this.documentType = factory;
	}

	@Override
	public ColumnKind[] getColumns() {
		// Same full and short sets as the internal delivery correction columns.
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
