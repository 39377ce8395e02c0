/*
 * Turns the single row of CompanyInfoLoader's konfig query into a 20-slot record. mapColumns
 * declares output names at positions 1 to 19, and transform fills those slots, replacing nulls
 * with empty strings or 0; slot 0 is never filled. transform also uses the connection given at
 * construction to read active KontoBankowe rows into a nested table in slot 19, so that connection
 * has to be open when transform runs.
 */
package unnamed;

import lombok.SneakyThrows;

class CompanyInfoMapper implements RowTransformer {

	CompanyInfoMapper(DbConnection connection) {
		this.connection = connection;
	}
	
	/**
	 * Read only by transform, for the bank-account query.
	 */
	private DbConnection connection = null;
	
	@Override
	public Row mapColumns(Row row) {
		Row builder = DataUtils.newBuilder();

		builder.addColumn("Name", 1, DataType4.STRING);
		builder.addColumn("City", 2, DataType4.STRING);
		builder.addColumn("ZIPCode", 3, DataType4.STRING);
		builder.addColumn("Street", 4, DataType4.STRING);
		builder.addColumn("BankName", 5, DataType4.STRING);
		builder.addColumn("BankAccount", 6, DataType4.STRING);
		builder.addColumn("NIP", 7, DataType4.STRING);
		builder.addColumn("PhoneNumber", 8, DataType4.STRING);
		builder.addColumn("MagId", 9, DataType4.INTEGER);
		builder.addColumn("Rola", 10, DataType4.INTEGER);
		builder.addColumn("Rezerwa1", 11, DataType4.STRING);
		builder.addColumn("House", 12, DataType4.STRING);
		builder.addColumn("Apartment", 13, DataType4.STRING);
		builder.addColumn("Poczta", 14, DataType4.STRING);
		builder.addColumn("Wojewodztwo", 15, DataType4.STRING);
		builder.addColumn("Powiat", 16, DataType4.STRING);
		builder.addColumn("Gmina", 17, DataType4.STRING);
		builder.addColumn("Number", 18, DataType4.INTEGER);
		builder.addColumn("KontoBankowe", 19, DataType4.TABLE);
		
		return builder;
	}

	@Override
	@SneakyThrows
	public Object[] transform(Row row, Object[] model) {
		StructValue struct;
		String query;
		String text;
		Object[] values;

		values = new Object[20];

		text = "";
		// Name and Name2 are joined with a newline, so "A" and "B" give "A\nB". A null Name with
		// Name2 "B" gives "\nB", and a null Name2 leaves Name alone.
		if (model[row.getColumn("Name").getIndex()] != null) {
			text = (String) model[row.getColumn("Name").getIndex()];
		}
		if (model[row.getColumn("Name2").getIndex()] != null) {
			text = text + "\n";
			text = text + (String) model[row.getColumn("Name2").getIndex()];
		}
		values[1] = text;

		if (model[row.getColumn("City").getIndex()] != null) {
			values[2] = (String) model[row.getColumn("City").getIndex()];
		} else {
			values[2] = "";
		}

		if (model[row.getColumn("ZIPCode").getIndex()] != null) {
			values[3] = (String) model[row.getColumn("ZIPCode").getIndex()];
		} else {
			values[3] = "";
		}

		if (model[row.getColumn("Street").getIndex()] != null) {
			values[4] = (String) model[row.getColumn("Street").getIndex()];
		} else {
			values[4] = "";
		}

		if (model[row.getColumn("BankName").getIndex()] != null) {
			values[5] = (String) model[row.getColumn("BankName").getIndex()];
		} else {
			values[5] = "";
		}

		if (model[row.getColumn("BankAccount").getIndex()] != null) {
			values[6] = (String) model[row.getColumn("BankAccount").getIndex()];
		} else {
			values[6] = "";
		}

		if (model[row.getColumn("NIP").getIndex()] != null) {
			values[7] = (String) model[row.getColumn("NIP").getIndex()];
		} else {
			values[7] = "";
		}

		if (model[row.getColumn("PhoneNumber").getIndex()] != null) {
			values[8] = (String) model[row.getColumn("PhoneNumber").getIndex()];
		} else {
			values[8] = "";
		}

		// From here on each field checks hasColumn first, so a source row lacking MagId, Rola or
		// Rezerwa1 still yields 0 or an empty string. The fields above have no such check.
		if (row.hasColumn("MagId") && model[row.getColumn("MagId").getIndex()] != null) {
			values[9] = new Integer(DataUtils.toInt(model[row.getColumn("MagId").getIndex()]));
		} else {
			values[9] = new Integer(0);
		}

		if (row.hasColumn("Rola") && model[row.getColumn("Rola").getIndex()] != null) {
			values[10] = new Integer(DataUtils.toInt(model[row.getColumn("Rola").getIndex()]));
		} else {
			values[10] = new Integer(0);
		}

		if (row.hasColumn("Rezerwa1") && model[row.getColumn("Rezerwa1").getIndex()] != null) {
			values[11] = (String) model[row.getColumn("Rezerwa1").getIndex()];
		} else {
			values[11] = "";
		}

		values[12] = "";
		if (row.hasColumn("House") && model[row.getColumn("House").getIndex()] != null) {
			values[12] = (String) model[row.getColumn("House").getIndex()];
		}

		values[13] = "";
		if (row.hasColumn("Apartment") && model[row.getColumn("Apartment").getIndex()] != null) {
			values[13] = (String) model[row.getColumn("Apartment").getIndex()];
		}

		values[14] = "";
		if (row.hasColumn("Poczta") && model[row.getColumn("Poczta").getIndex()] != null) {
			values[14] = (String) model[row.getColumn("Poczta").getIndex()];
		}

		values[15] = "";
		if (row.hasColumn("Wojewodztwo") && model[row.getColumn("Wojewodztwo").getIndex()] != null) {
			values[15] = (String) model[row.getColumn("Wojewodztwo").getIndex()];
		}

		values[16] = "";
		if (row.hasColumn("Powiat") && model[row.getColumn("Powiat").getIndex()] != null) {
			values[16] = (String) model[row.getColumn("Powiat").getIndex()];
		}

		values[17] = "";
		if (row.hasColumn("Gmina") && model[row.getColumn("Gmina").getIndex()] != null) {
			values[17] = (String) model[row.getColumn("Gmina").getIndex()];
		}

		// NrSklepu arrives as text and is parsed, so "12" gives 12. Text that is not a number
		// throws NumberFormatException out of transform, since this parse sits outside the try.
		values[18] = 0;
		if (row.hasColumn("NrSklepu") && model[row.getColumn("NrSklepu").getIndex()] != null) {
			values[18] = Integer.parseInt((String) model[row.getColumn("NrSklepu").getIndex()]);
		}

		try {
			struct = new StructValue(DataType4.STRUCT);

			// When BankAccount.isTableExists() is false, slot 19 still gets an empty struct rather
			// than null. The query lists every active account without filtering by counterparty.
			if (BankAccount.isTableExists()) {
				query = "select KB.*, (select Nazwa from Bank where Bank.BankId = KB.BankId) as BankNazwa from KontoBankowe KB where Aktywne <> 0";
				RefreshableView bankAccounts = SqlDbQueries.openRowIterator(connection, query, SqlDbQueries.newParamList(), null, false);
				
				while (bankAccounts.next()) {
					struct.add(bankAccounts.getModel());
				}
		
				bankAccounts.close();					
			}
	
			values[19] = struct;
			
			return values;
			
		} catch (Throwable ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}
}
