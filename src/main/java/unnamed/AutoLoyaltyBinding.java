/*
 * Binds a button to the POS configuration's auto-loyalty flag: getValue reads it, and setValue
 * casts the incoming object to Boolean before storing it.
 */
package unnamed;

class AutoLoyaltyBinding extends ButtonBindingBase {
	final PosSettingsPage context;

	@Override
	public Object getValue() {
		return context.context.getSettings().getPosConfig().isAutoLoyalty();
	}

	@Override
	public void setValue(Object value) throws CommandException {
        context.context.getSettings().getPosConfig().setAutoLoyalty(
				(Boolean)value);
	}

	AutoLoyaltyBinding(PosSettingsPage context) {
		super(context);
		this.context = context;
	}
	
}
