/*
 * Column layout that chooses between income and outflow quantity columns alone or followed by
 * purchase net price and value, using the withCopy flag of the PackageRotationDocumentsFactory it
 * is given. Product name is fixed at 350 wide, and the buyer and seller captions use the same
 * message keys as ExternalIssueColumns.
 */
package unnamed;

class SupplierReturnIssuerColumns extends PrintColumnLayout {

	DocumentColumn[] fullColumns = new DocumentColumn[] { DocumentColumn.LP, DocumentColumn.PRODUCTNAME, DocumentColumn.UNITNAME, DocumentColumn.INCOME, DocumentColumn.OUTFLOW, DocumentColumn.PRICENETTOPURCHASE, DocumentColumn.PURCHASENETTOVALUE };
	DocumentColumn[] shortColumns = new DocumentColumn[] { DocumentColumn.LP, DocumentColumn.PRODUCTNAME, DocumentColumn.UNITNAME, DocumentColumn.INCOME, DocumentColumn.OUTFLOW };

	final PackageRotationDocumentsFactory documentType;

	SupplierReturnIssuerColumns(final PackageRotationDocumentsFactory documentType) {
		this.documentType = documentType;
	}

	@Override
	public DocumentColumn[] getColumns() {
		// withCopy is read from the factory at each call; shortColumns is the first five entries
		// of fullColumns.
		return documentType.withCopy ? fullColumns : shortColumns;
	}

	@Override
	public int getColumnWidth(DocumentColumn column, int defaultWidth) {
		if (column == DocumentColumn.PRODUCTNAME) {
			return 350;
		}
		return super.getColumnWidth(column, defaultWidth);
	}
	
	@Override
	public String getBuyerLabel() {
		return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.wydajacy");
	}
	
	@Override
	public String getSellerLabel() {
		return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.przyjmujacy");
	}
}
