/*
 * Column layout for the supplier return document: with the owning type's withCopy set, the four
 * base columns are followed by purchase net price, VAT rate, purchase VAT and purchase net and
 * gross values; otherwise only the four base columns print.
 */
package unnamed;

class SupplierReturnColumns extends PrintColumnLayout {

	DocumentColumn[] fullColumns = new DocumentColumn[] { DocumentColumn.LP, DocumentColumn.PRODUCTNAME,
			DocumentColumn.UNITNAME, DocumentColumn.PRODUCTCOUNT,
			DocumentColumn.PRICENETTOPURCHASE,
			DocumentColumn.VATRATE,
			DocumentColumn.PURCHASEVATVALUE,
			DocumentColumn.PURCHASENETTOVALUE,
			DocumentColumn.PURCHASEBRUTTOVALUE
	};
	DocumentColumn[] shortColumns = new DocumentColumn[] { DocumentColumn.LP, DocumentColumn.PRODUCTNAME, DocumentColumn.UNITNAME, DocumentColumn.PRODUCTCOUNT };

	final SupplierReturnDocumentType documentType;

	SupplierReturnColumns(final SupplierReturnDocumentType documentType) {
		this.documentType = documentType;
	}

	@Override
	public DocumentColumn[] getColumns() {
		return documentType.withCopy ? fullColumns : shortColumns;
	}
}
