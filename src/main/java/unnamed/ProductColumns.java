/*
 * Print column layout whose getColumns returns a fixed order of eleven document columns, from LP
 * to ORGINALBRUTTOVALUE.
 */
package unnamed;

class ProductColumns extends PrintColumnLayout {

	/**
	 * The order of this array is the column order returned. getColumns hands out the array itself,
	 * so a caller's changes show up in later calls.
	 */
	DocumentColumn[] columns = {DocumentColumn.LP,DocumentColumn.PRODUCTNAME,DocumentColumn.UNITNAME,DocumentColumn.ORIGINALPRODUCTCOUNT,DocumentColumn.PRODUCTCOUNT,DocumentColumn.PRICENETTOPURCHASE,DocumentColumn.VATRATE,DocumentColumn.PURCHASEVATVALUE,DocumentColumn.PURCHASENETTOVALUE,DocumentColumn.PURCHASEBRUTTOVALUE,DocumentColumn.ORGINALBRUTTOVALUE};

	ProductColumns(ExternalDeliveryAcceptanceDocumentType table) {
		super();
		this.table = table;
	}


	@Override
	public DocumentColumn[] getColumns() {
		return columns;
	}

	final ExternalDeliveryAcceptanceDocumentType table;

}
