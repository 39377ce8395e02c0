/*
 * Binds a button to a POS configuration flag reached through settingsSource; setValue casts to
 * Boolean and declares no checked exception.
 */
package unnamed;

class SomeFlagBinding extends ButtonBindingBase {
	final PosSettingsPage context;

	@Override
	public Object getValue() {
		return context.settingsSource.getSettings().getPosConfig().isFlagEnabled();
	}

	@Override
	public void setValue(Object value) {
        context.settingsSource.getSettings().getPosConfig().setFlagEnabled(
				(Boolean)value);
	}

	SomeFlagBinding(PosSettingsPage context) {
		super(context);
		this.context = context;
	}
	
}
