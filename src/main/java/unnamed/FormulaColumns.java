/*
 * Column layout for the formula document: the owning type's withCopy flag picks between the five
 * quantity columns and the full list that adds VAT, gross price and value, and the original
 * quantity column is given its own column kind.
 */
package unnamed;

class FormulaColumns extends PrintColumnLayout {

	DocumentColumn[] fullColumns = new DocumentColumn[] { DocumentColumn.LP, DocumentColumn.PRODUCTNAME,
			DocumentColumn.UNITNAME, DocumentColumn.PRODUCTCOUNT,
			DocumentColumn.ORIGINALPRODUCTCOUNT,
			DocumentColumn.VATRATE,
			DocumentColumn.PRICEBRUTTO,
			DocumentColumn.RETAILVATVALUE, DocumentColumn.BRUTTOVALUE
	};
	DocumentColumn[] shortColumns = new DocumentColumn[] { DocumentColumn.LP, DocumentColumn.PRODUCTNAME, DocumentColumn.UNITNAME, DocumentColumn.PRODUCTCOUNT,
			DocumentColumn.ORIGINALPRODUCTCOUNT
	};

	final FormulaDocumentType documentType;

	FormulaColumns(final FormulaDocumentType factory) {
		this.documentType = factory;
	}

	@Override
	public DocumentColumn[] getColumns() {
		return documentType.withCopy ? fullColumns : shortColumns;
	}

	@Override
	public int getColumnKind(DocumentColumn column) {
		// Calls equals on column, so column must not be null; every column other than
		// ORIGINALPRODUCTCOUNT gets the base class kind.
		if (column.equals(DocumentColumn.ORIGINALPRODUCTCOUNT)) {
			return 1;
		}
		return super.getColumnKind(column);
	}
}
