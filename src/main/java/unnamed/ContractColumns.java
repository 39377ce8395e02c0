/*
 * Fixed column layout for the contract document: getColumns returns the same four columns whatever
 * the owning document type's state, and only the product name column gets its own width.
 */
package unnamed;

class ContractColumns extends PrintColumnLayout {

	DocumentColumn[] columns = new DocumentColumn[] { DocumentColumn.LP, DocumentColumn.PRODUCTNAME, DocumentColumn.UNITNAME, DocumentColumn.PRODUCTCOUNT, };

	final ContractDocumentType documentType;

	ContractColumns(final ContractDocumentType factory) {
		this.documentType = factory;
	}

	@Override
	public DocumentColumn[] getColumns() {
		return columns;
	}

	@Override
	public int getColumnWidth(DocumentColumn column, int defaultWidth) {
		if (column == DocumentColumn.PRODUCTNAME) {
			// PRODUCTNAME is pinned to 350 whatever defaultWidth is passed; every other column
			// takes the base class width.
			return 350;
		}
		return super.getColumnWidth(column, defaultWidth);
	}
}
