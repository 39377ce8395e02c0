/*
 * Connects the show-prices flag of the display settings to a ParamAccessor. Reads and writes go
 * straight through, and revert reloads the settings.
 */
package unnamed;

class ShowPricesBinding2 implements ParamAccessor {
	ShowPricesBinding2(final PosSettingsPage context) {
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getShowPrices();
	}

	@Override
	public void setValue(final Object value) {
		// Unboxing fails on null or on a non-Boolean before the setter runs.
		context.context.getSettings().getDisplaySettings().setShowPrices(((Boolean) value).booleanValue());
	}

	@Override
	public void revert() {
		context.context.getSettings().reload();
	}
	
	final PosSettingsPage context;
}
