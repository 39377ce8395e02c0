/*
 * Binds the session settings' check-ingredients mode: getValue returns the current
 * CheckIngredientsMode, and setValue casts the value back to that type.
 */
package unnamed;

class CheckIngredientsModeBinding extends ButtonBindingBase {
	CheckIngredientsModeBinding(PosSettingsPage owner) {
		super(owner);
	}

	public Object getValue() {
		return owner.context.getSession().getSettings()
				.getCheckIngredientsMode();
	}

	public void setValue(Object value) throws CommandException {
		owner.context.getSession().getSettings()
				.setCheckIngredientsMode((CheckIngredientsMode) value);
	}
}
