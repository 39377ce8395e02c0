/*
 * Splits the semicolon-separated Cecha1 text of a row into five dispenser values: three strings
 * and two boolean flags, in the order that mapColumns declares them.
 */
package unnamed;

class DispenserMapper implements RowTransformer {

	@Override
	public Row mapColumns(Row row) {
		Row info = DataUtils.newBuilder();
		info.putColumn("NrDystrybutora", new ColumnDescriptor4(0, DataType4.STRING));
		info.putColumn("KodZbiornika", new ColumnDescriptor4(1, DataType4.STRING));
		info.putColumn("KodWeza", new ColumnDescriptor4(2, DataType4.STRING));
		info.putColumn("SprzedazPozaDystrybutorem", new ColumnDescriptor4(3, DataType4.BOOLEAN));
		info.putColumn("AutoryzacjaDystrybutora", new ColumnDescriptor4(4, DataType4.BOOLEAN));
		return info;
	}

	@Override
	public Object[] transform(Row info, Object[] rows) {
		// These defaults (empty strings and false) remain when Cecha1 is null or when a code
		// letter never appears.
		Object[] records = new Object[5];

		records[0] = "";
		records[1] = "";
		records[2] = "";
		records[3] = new Boolean(false);
		records[4] = new Boolean(false);

		String c = (String) rows[info.getColumn("Cecha1").getIndex()];

		if (c != null) {
			// The first letter of each token, in either case, chooses the slot, and the rest of
			// the token is the value. For example, "D3;Z1;m1" gives "3", "1", "", true, false. A
			// later token with the same letter overwrites an earlier one.
			String[] cechy = c.split("[;]");
			for (int i = 0; i < cechy.length; i++) {
				if (cechy[i].toUpperCase().startsWith("D"))
					records[0] = cechy[i].substring(1);
				if (cechy[i].toUpperCase().startsWith("Z"))
					records[1] = cechy[i].substring(1);
				if (cechy[i].toUpperCase().startsWith("W"))
					records[2] = cechy[i].substring(1);
				if (cechy[i].toUpperCase().startsWith("M"))
					records[3] = cechy[i].substring(1).compareTo("1") == 0 ? new Boolean(true) : new Boolean(false);
				if (cechy[i].toUpperCase().startsWith("A"))
					records[4] = cechy[i].substring(1).compareTo("1") == 0 ? new Boolean(true) : new Boolean(false);
			}
				
		}

		return records;
	}

}
