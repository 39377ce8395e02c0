package unnamed;

class ContractColumns extends ColumnSource {

	/**
	 * One fixed set; withCopy has no effect on it.
	 */
	ColumnKind[] columns = new ColumnKind[] { ColumnKind.LP, ColumnKind.PRODUCTNAME, ColumnKind.UNITNAME, ColumnKind.PRODUCTCOUNT, };

	final ContractDocumentType documentType;

	ContractColumns(final ContractDocumentType factory) {
		this.documentType = factory;
	}

	@Override
	public ColumnKind[] getColumns() {
		return columns;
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
