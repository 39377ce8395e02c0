/*
 * Column layout for the internal delivery document: with the owning type's withCopy set, the four
 * base columns are followed by gross price, retail VAT and gross value; product name is fixed at
 * 350 wide.
 */
package unnamed;

class InternalDeliveryColumns extends PrintColumnLayout {

	DocumentColumn[] fullColumns = new DocumentColumn[] { DocumentColumn.LP, DocumentColumn.PRODUCTNAME,
			DocumentColumn.UNITNAME, DocumentColumn.PRODUCTCOUNT,
			DocumentColumn.PRICEBRUTTO,
			DocumentColumn.RETAILVATVALUE, DocumentColumn.BRUTTOVALUE
	};
	DocumentColumn[] shortColumns = new DocumentColumn[] { DocumentColumn.LP, DocumentColumn.PRODUCTNAME, DocumentColumn.UNITNAME, DocumentColumn.PRODUCTCOUNT};

	final InternalDeliveryDocumentType documentType;

	InternalDeliveryColumns(final InternalDeliveryDocumentType factory) {
		this.documentType = factory;
	}

	@Override
	public DocumentColumn[] getColumns() {
		// withCopy is read on each call, so the list follows the document type's current flag.
		return documentType.withCopy ? fullColumns : shortColumns;
	}

	@Override
	public int getColumnWidth(DocumentColumn column, int defaultWidth) {
		if (column == DocumentColumn.PRODUCTNAME) {
			return 350;
		}
		return super.getColumnWidth(column, defaultWidth);
	}
}
