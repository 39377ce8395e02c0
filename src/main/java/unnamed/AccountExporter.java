/*
 * Reshapes account rows for export. mapColumns stores the parent's column layout in baseRecord and
 * returns a fixed 17-column output layout. transform reads each incoming row through that stored
 * layout and fills an array whose positions match the declared column indexes. mapColumns must
 * therefore run before transform, which reads baseRecord rather than its own mainRecord argument.
 * The reference date given at construction drives the two boolean change columns.
 */
package unnamed;

class AccountExporter extends MergeTransformer {
	private Row baseRecord = null;
	private CalendarDate referenceDate = null;

	public AccountExporter(final CalendarDate referenceDate) {
		super();

		this.referenceDate = referenceDate;
	}

	@Override
	public Row mapColumns(final Row mainRecord) {
		// Kept for transform, which needs the parent's layout to read fields by name.
		baseRecord = super.mapColumns(mainRecord);

		final Row record = DataUtils.newBuilder();
		record.addColumn("ExternalId", 0, DataType4.INTEGER);
		record.addColumn("ExternalKontrId", 1,
				DataType4.INTEGER);
		record.addColumn("Type", 2, DataType4.INTEGER);
		record.addColumn("IsActive", 3, DataType4.INTEGER);
		record.addColumn("Name", 4, DataType4.STRING);
		record.addColumn("InitialBalance", 5,
				DataType4.BIGDECIMAL);
		record.addColumn("Balance", 6, DataType4.BIGDECIMAL);
		record.addColumn("LastUpdateBalance", 7,
				DataType4.DATE);
		record.addColumn("LastUpdate", 8, DataType4.DATE);
		record.addColumn("KartyKonta", 9, DataType4.TABLE);
		record.addColumn("NrRejKart", 10, DataType4.TABLE);
		record.addColumn("KontrId", 11, DataType4.INTEGER);
		record.addColumn("ChangedAccountLastUpdate",
				12, DataType4.BOOLEAN);
		record.addColumn("ChangedAccountLastUpdateBalance",
				13, DataType4.BOOLEAN);
		record.addColumn("KontoId", 14, DataType4.INTEGER);
		record.addColumn("MatkiKonta", 15, DataType4.TABLE);
		record.addColumn("DzieciKonta", 16, DataType4.TABLE);

		return record;
	}

	@Override
	public Object[] transform(final Row mainRecord, final Object[] record) throws DataException {
		final FieldAccessor r = new ArrayRecord(super.transform(baseRecord,
				record), baseRecord);

		final Integer kontrId = r.getInteger("KontrId");
		final CalendarDate lastUpdate = DateFactory.fromDate(r
				.getDate("Zmiana"));
		final CalendarDate lastUpdateBalance = DateFactory.fromDate(r
				.getDate("ZmianaStanu"));
		// The length matches the 17 columns declared in mapColumns; KontoId fills both slot 0 and
		// slot 14, and KontrId fills both slot 1 and slot 11.
		final Object[] output = new Object[17];

		output[0] = r.getInteger("KontoId");
		output[1] = kontrId;
		output[2] = r.getInteger("TypKonta");
		output[3] = r.getInteger("Aktywne");
		output[4] = r.getString("Nazwa");
		output[5] = r.getBigDecimal("StanPocz");
		output[6] = r.getBigDecimal("Stan");
		output[7] = lastUpdateBalance.toJavaDate();
		output[8] = lastUpdate.toJavaDate();
		output[9] = r.getTable("KartyKonta");
		output[10] = r.getTable("NrRejKart");
		output[11] = kontrId;
		// Each flag is true when compareDates of the reference date against the row's date returns
		// zero or less; slot 12 uses Zmiana and slot 13 uses ZmianaStanu.
		output[12] = referenceDate.compareDates(lastUpdate) <= 0;
		output[13] = referenceDate.compareDates(lastUpdateBalance) <= 0;
		output[14] = r.getInteger("KontoId");
		output[15] = r.getTable("MatkiKonta");
		output[16] = r.getTable("DzieciKonta");

		return output;
	}
}
