package unnamed;

class InternalDeliveryDiscrepancyColumns extends ColumnSource {

	ColumnKind[] fullColumns = new ColumnKind[] { ColumnKind.LP, ColumnKind.PRODUCTNAME,
			ColumnKind.UNITNAME, ColumnKind.PRODUCTCOUNT,
			ColumnKind.PRICEBRUTTO,
			ColumnKind.RETAILVATVALUE, ColumnKind.BRUTTOVALUE
	};
	ColumnKind[] shortColumns = new ColumnKind[] { ColumnKind.LP, ColumnKind.PRODUCTNAME, ColumnKind.UNITNAME, ColumnKind.PRODUCTCOUNT};

	final InternalDeliveryDiscrepancyDocumentType documentType;

	InternalDeliveryDiscrepancyColumns(final InternalDeliveryDiscrepancyDocumentType factory) {
		this.documentType = factory;
	}

	@Override
	public ColumnKind[] getColumns() {
		// Same column sets as the internal delivery columns.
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
