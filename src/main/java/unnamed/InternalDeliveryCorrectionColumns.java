/*
 * Column layout for the internal delivery correction document, with the same full and short lists
 * as InternalDeliveryColumns: getColumns adds gross price, retail VAT and gross value only when
 * the owning type's withCopy is set.
 */
package unnamed;

class InternalDeliveryCorrectionColumns extends PrintColumnLayout {

	DocumentColumn[] fullColumns = new DocumentColumn[] { DocumentColumn.LP, DocumentColumn.PRODUCTNAME, 
			DocumentColumn.UNITNAME, 
			DocumentColumn.PRODUCTCOUNT, 
			DocumentColumn.PRICEBRUTTO, DocumentColumn.RETAILVATVALUE, 
			DocumentColumn.BRUTTOVALUE
	};
	DocumentColumn[] shortColumns = new DocumentColumn[] { DocumentColumn.LP, DocumentColumn.PRODUCTNAME, 
		DocumentColumn.UNITNAME, 
		DocumentColumn.PRODUCTCOUNT};

	final InternalDeliveryCorrectionDocumentType documentType;

	InternalDeliveryCorrectionColumns(final InternalDeliveryCorrectionDocumentType documentType) {
		this.documentType = documentType;
	}

	@Override
	public DocumentColumn[] getColumns() {
		return documentType.withCopy ? fullColumns : shortColumns;
	}

	@Override
	public int getColumnWidth(DocumentColumn column, int defaultWidth) {
		if (column == DocumentColumn.PRODUCTNAME) {
			// A fixed 350 overrides whatever defaultWidth the caller passes for the product name;
			// other columns go to the base class.
			return 350;
		}
		return super.getColumnWidth(column, defaultWidth);
	}
}
