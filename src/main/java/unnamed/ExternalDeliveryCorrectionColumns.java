/*
 * Picks the printed columns for an external delivery correction from the owning document type's
 * withCopy flag, read on every getColumns call, so the layout follows that flag when columns are
 * requested rather than when this object is built.
 */
package unnamed;

class ExternalDeliveryCorrectionColumns extends PrintColumnLayout {

	DocumentColumn[] fullColumns = new DocumentColumn[] { DocumentColumn.LP, DocumentColumn.PRODUCTNAME,
			DocumentColumn.UNITNAME, DocumentColumn.ORIGINALPRODUCTCOUNT, DocumentColumn.PRODUCTCOUNT,
			DocumentColumn.PRICENETTOPURCHASE,
			DocumentColumn.VATRATE,
			DocumentColumn.PURCHASEVATVALUE,
			DocumentColumn.PURCHASENETTOVALUE,
			DocumentColumn.PURCHASEBRUTTOVALUE,
			DocumentColumn.PURCHASENETTOAFTERCORRECTIONVALUE,
			DocumentColumn.PURCHASEBRUTTOAFTERCORRECTIONVALUE
	};
	/**
	 * Exactly the first five entries of fullColumns, so turning withCopy off drops only the
	 * purchase price, VAT and value columns.
	 */
	DocumentColumn[] shortColumns = new DocumentColumn[] { DocumentColumn.LP, DocumentColumn.PRODUCTNAME, DocumentColumn.UNITNAME, DocumentColumn.ORIGINALPRODUCTCOUNT, DocumentColumn.PRODUCTCOUNT };

	final ExternalDeliveryCorrectionDocumentType documentType;

	ExternalDeliveryCorrectionColumns(final ExternalDeliveryCorrectionDocumentType factory) {
		this.documentType = factory;
	}

	@Override
	public DocumentColumn[] getColumns() {
		return documentType.withCopy ? fullColumns : shortColumns;
	}
}
