/*
 * Print columns for the product shift document: duplex on the factory picks the nine-column set
 * with VAT, price and value columns, otherwise the five-column compact set. ORIGINALPRODUCTCOUNT
 * is reported as kind 1, and other columns use the base kinds.
 */
package unnamed;

class ProductShiftColumnSet extends PrintColumnLayout {

    DocumentColumn[] columns = {DocumentColumn.LP,
                DocumentColumn.PRODUCTNAME,
                DocumentColumn.UNITNAME,
                DocumentColumn.PRODUCTCOUNT,
                DocumentColumn.ORIGINALPRODUCTCOUNT,                
                DocumentColumn.VATRATE,
                DocumentColumn.PRICEBRUTTO,
    			DocumentColumn.RETAILVATVALUE,
    			DocumentColumn.BRUTTOVALUE                
                };
    
    /**
     * The compact set is the first five columns of the full set, in the same order.
     */
    DocumentColumn[] compactColumns = {DocumentColumn.LP,
            DocumentColumn.PRODUCTNAME,
            DocumentColumn.UNITNAME,
            DocumentColumn.PRODUCTCOUNT,
            DocumentColumn.ORIGINALPRODUCTCOUNT
            };

	final ProductShiftDocumentsFactory factory;

    ProductShiftColumnSet(ProductShiftDocumentsFactory factory) {
        this.factory = factory;
    }

    @Override
	public DocumentColumn[] getColumns() {
        if (factory.duplex){ // the blockSecondCopy constructor argument, stored by ActionPageTemplate as duplex
            return columns;
        } else {
            return compactColumns;
        }
    }

    @Override
	public int getColumnKind(DocumentColumn col) {
		// col must not be null here, since equals is called on it.
		if (col.equals(DocumentColumn.ORIGINALPRODUCTCOUNT)) {
			return 1;
		} else {
			return super.getColumnKind(col);
		}
	}
}
