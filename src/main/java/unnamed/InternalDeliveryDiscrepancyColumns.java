/*
 * Column layout for the internal delivery discrepancy document, matching InternalDeliveryColumns:
 * four base columns, plus gross price, retail VAT and gross value when the owning type's withCopy
 * is set, with product name fixed at 350.
 */
package unnamed;

class InternalDeliveryDiscrepancyColumns extends PrintColumnLayout {

	DocumentColumn[] fullColumns = new DocumentColumn[] { DocumentColumn.LP, DocumentColumn.PRODUCTNAME,
			DocumentColumn.UNITNAME, DocumentColumn.PRODUCTCOUNT,
			DocumentColumn.PRICEBRUTTO,
			DocumentColumn.RETAILVATVALUE, DocumentColumn.BRUTTOVALUE
	};
	DocumentColumn[] shortColumns = new DocumentColumn[] { DocumentColumn.LP, DocumentColumn.PRODUCTNAME, DocumentColumn.UNITNAME, DocumentColumn.PRODUCTCOUNT};

	final InternalDeliveryDiscrepancyDocumentType documentType;

	InternalDeliveryDiscrepancyColumns(final InternalDeliveryDiscrepancyDocumentType factory) {
		this.documentType = factory;
	}

	@Override
	public DocumentColumn[] getColumns() {
		// Reads withCopy at each call rather than caching it here.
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
