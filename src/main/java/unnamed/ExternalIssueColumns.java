/*
 * Column layout for the external issue document: getColumns chooses the six-column list with price
 * and value or the four-column short list from the owning type's withCopy flag at each call,
 * product name is widened to 350, and the buyer and seller captions are replaced with other
 * message keys.
 */
package unnamed;

class ExternalIssueColumns extends PrintColumnLayout {

	DocumentColumn[] fullColumns = new DocumentColumn[] { DocumentColumn.LP, DocumentColumn.PRODUCTNAME, DocumentColumn.UNITNAME, DocumentColumn.PRODUCTCOUNT, DocumentColumn.PRICE, DocumentColumn.VALUE };
	DocumentColumn[] shortColumns = new DocumentColumn[] { DocumentColumn.LP, DocumentColumn.PRODUCTNAME, DocumentColumn.UNITNAME, DocumentColumn.PRODUCTCOUNT };

	final ExternalIssueDocumentType documentType;

	ExternalIssueColumns(final ExternalIssueDocumentType documentType) {
		this.documentType = documentType;
	}

	@Override
	public DocumentColumn[] getColumns() {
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
		// Buyer caption comes from key "wydajacy" and seller from "przyjmujacy", the same pair
		// SupplierReturnIssuerColumns uses.
		return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.wydajacy");
	}
	
	@Override
	public String getSellerLabel() {
		return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.przyjmujacy");
	}
}
