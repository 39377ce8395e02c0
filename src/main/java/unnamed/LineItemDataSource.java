package unnamed;

/**
 * Reads the registry's line items (currencies) one record at a time for the currency list editor;
 * next advances, getModel gives the current item's record.
 */
class LineItemDataSource extends ArrayRecordSource {

	LineItemDataSource(LineItemRegistry lineItems) {
		super(toRecords(lineItems.getLineItems()));
	}

	private static FieldAccessor[] toRecords(Currency4[] items) {
		FieldAccessor[] records = new FieldAccessor[items.length];
		for (int i = 0; i < items.length; i++) {
			records[i] = items[i].toRecord();
		}
		return records;
	}

}
