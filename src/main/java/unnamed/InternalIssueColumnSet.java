/*
 * Print column layout for internal issue documents: four columns (number, name, unit, count), a
 * fixed product name width, and localized buyer and seller labels from the message bundle.
 */
package unnamed;

class InternalIssueColumnSet extends PrintColumnLayout {

	DocumentColumn[] columns = {DocumentColumn.LP,
									DocumentColumn.PRODUCTNAME,
									DocumentColumn.UNITNAME,
									DocumentColumn.PRODUCTCOUNT
								};

	final InternalIssueDocumentsFactory factory;

	InternalIssueColumnSet(InternalIssueDocumentsFactory factory) {
		this.factory = factory;
	}

	@Override
	public DocumentColumn[] getColumns() {
		return columns;
	}

	@Override
	public int getColumnWidth(DocumentColumn col, int totalWidth) {
		if (col == DocumentColumn.PRODUCTNAME) {
			// The name column is 350 whatever the total width; every other column keeps the base
			// layout's width for that total.
			return 350;
		} else {
			return super.getColumnWidth(col, totalWidth);
		}
	}

	@Override
	public String getBuyerLabel() {
		return DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.wydajacy");
	}

	@Override
	public String getSellerLabel() {
		return DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.przyjmujacy");
	}
}
