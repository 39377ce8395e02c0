/*
 * Listener for currency changes: each time one arrives, it reloads the owning repository's cache
 * from the changed view.
 */
package unnamed;

class CurrencyListener implements FormatChangeListener {
	final CurrencyRepository owner;
	
	CurrencyListener(CurrencyRepository owner) {
		this.owner = owner;
	}

	@Override
	public DbObjectType2 getType() {
		return DbObjectType2.CURRENCY;
	}

	@Override
	public void onChange(RefreshableView view, boolean isDefault) {
		owner.cache.load(view);
	}

}
