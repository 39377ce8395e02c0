package unnamed;

class FormulaColumns extends ColumnSource {

	ColumnKind[] fullColumns = new ColumnKind[] { ColumnKind.LP, ColumnKind.PRODUCTNAME,
			ColumnKind.UNITNAME, ColumnKind.PRODUCTCOUNT,
			ColumnKind.ORIGINALPRODUCTCOUNT,
			ColumnKind.VATRATE,
			ColumnKind.PRICEBRUTTO,
			ColumnKind.RETAILVATVALUE, ColumnKind.BRUTTOVALUE
	};
	/**
	 * Both sets keep the original count next to the current count.
	 */
	ColumnKind[] shortColumns = new ColumnKind[] { ColumnKind.LP, ColumnKind.PRODUCTNAME, ColumnKind.UNITNAME, ColumnKind.PRODUCTCOUNT,
			ColumnKind.ORIGINALPRODUCTCOUNT
	};

	final FormulaDocumentType documentType;

	FormulaColumns(final FormulaDocumentType factory) {
		this.documentType = factory;
	}

	@Override
	public ColumnKind[] getColumns() {
		return documentType.withCopy ? fullColumns : shortColumns;
	}

	@Override
	public int getColumnKind(ColumnKind column) {
		// The original count column alone is reported as kind 1. All other columns defer to the
		// base class.
		if (column.equals(ColumnKind.ORIGINALPRODUCTCOUNT)) {
			return 1;
		}
		return super.getColumnKind(column);
	}
}
