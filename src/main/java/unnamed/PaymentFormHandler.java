/*
 * Record source for the PAYMENT_FORM object type; addListener hands the view to the owning
 * database's dataRecords.reloadAsync.
 */
package unnamed;

class PaymentFormHandler implements RecordSource {
	
	final MiniMarketDatabase owner;

	PaymentFormHandler(MiniMarketDatabase owner) {
		this.owner = owner;
	}
	
	@Override
	public DbObjectType getSettings() {
		return DbObjectType.PAYMENT_FORM;
	}

	@Override
	public void addListener(RefreshableView iterator) {
		this.owner.dataRecords.reloadAsync(iterator);
	}
}
