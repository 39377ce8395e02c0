package unnamed;

/**
 * Writes the currency list editor's changes back to the line item registry: a deleted currency is
 * removed by its id, a kept one is saved from its record.
 */
class LineItemDataSink implements CurrencyReader2 {

	private LineItemRegistry lineItems;

	LineItemDataSink(LineItemRegistry lineItems) {
		this.lineItems = lineItems;
	}

	public void saveCategory(Value2 value) throws ValidationException4 {
		try {
			lineItems.removeLineItem(value);
		} catch (ShiftException ex) {
			throw new ValidationException4(ex.getMessage(), ex);
		}
	}

	public void saveRecord(FieldAccessor value) throws ValidationException4 {
		try {
			lineItems.addLineItem(CurrencyFactory.createCurrency(value));
		} catch (ShiftException | DataException ex) {
			throw new ValidationException4(ex.getMessage(), ex);
		}
	}

}
