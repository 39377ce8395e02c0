/*
 * Reshapes customer rows into four columns the same way the account exporter does: mapColumns
 * stores the parent's layout in baseRecord and returns the output layout, so it must run before
 * transform.
 */
package unnamed;

class CustomerAccountExporter extends MergeTransformer {
	private Row baseRecord = null;
	private CalendarDate referenceDate = null;

	public CustomerAccountExporter(final CalendarDate referenceDate) {
		super();

		this.referenceDate = referenceDate;
	}

	@Override
	public Row mapColumns(final Row mainRecord) {
		baseRecord = super.mapColumns(mainRecord);

		final Row record = DataUtils.newBuilder();
		record.addColumn("KontrId", 0, DataType4.INTEGER);
		record.addColumn("KontrahentKonta", 1,
				DataType4.TABLE);
		record.addColumn("KontrahentZmiana", 2,
				DataType4.DATE);
		record.addColumn("ChangedOnCustomer", 3,
				DataType4.BOOLEAN);

		return record;
	}

	@Override
	public Object[] transform(final Row mainRecord, final Object[] record) throws DataException {
		final FieldAccessor r = new ArrayRecord(super.transform(baseRecord,
				record), baseRecord);
		final Object[] output = new Object[4];
		final CalendarDate dateModified = DateFactory.fromDate(r
				.getDate("KontrahentZmiana"));

		output[0] = r.getInteger("KontrId");
		output[1] = r.getTable("KontrahentKonta");
		output[2] = dateModified.toJavaDate();
		// True when compareDates of the reference date against KontrahentZmiana returns zero or
		// less; the same date also fills slot 2.
		output[3] = referenceDate.compareDates(dateModified) <= 0;

		return output;
	}
}
