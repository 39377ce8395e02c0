/*
 * Record source for the DISCOUNT_LEVEL object type; addListener hands the view to the owning
 * database's dataCache.refresh.
 */
package unnamed;

class DiscountLevelHandler implements RecordSource {

	final MiniMarketDatabase owner;

	DiscountLevelHandler(MiniMarketDatabase owner) {
		this.owner = owner;
	}

	@Override
	public DbObjectType getSettings() {
		return DbObjectType.DISCOUNT_LEVEL;
	}

	@Override
	public void addListener(RefreshableView iterator) {
		this.owner.dataCache.refresh(iterator);
	}
}
