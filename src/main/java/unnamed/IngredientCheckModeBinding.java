/*
 * Binds the session settings' ingredient check mode: getValue returns the current
 * IngredientCheckMode, and setValue casts the value back to that type.
 */
package unnamed;

class IngredientCheckModeBinding extends ButtonBindingBase {
	IngredientCheckModeBinding(PosSettingsPage owner) {
		super(owner);
	}

	public Object getValue() {
		return owner.context.getSession().getSettings()
				.getIngredientCheckMode();
	}

	public void setValue(Object value) throws CommandException {
		owner.context.getSession().getSettings()
				.setIngredientCheckMode((IngredientCheckMode) value);
	}
}
