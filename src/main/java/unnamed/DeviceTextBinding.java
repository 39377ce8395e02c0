/*
 * Parameter accessor for the POS configuration's device text. Values are cast to String on write,
 * and revert reloads the whole settings object instead of restoring only this field.
 */
package unnamed;

class DeviceTextBinding implements ParamAccessor {
	final PosSettingsPage context;

	@Override
	public void setValue(Object value) throws CommandException {
        context.context.getSettings().getPosConfig().setDeviceText((String) value);
	}

	@Override
	public void revert() {
        context.context.getSettings().reload();
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getPosConfig().getDeviceText();
	}

	DeviceTextBinding(PosSettingsPage context) {
		this.context = context;
	}
	
}
