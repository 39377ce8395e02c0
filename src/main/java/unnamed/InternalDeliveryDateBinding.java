package unnamed;

/**
 * Binds the mini market editable internal delivery date flag of the menu configuration as a Boolean.
 */
class InternalDeliveryDateBinding extends ButtonBindingBase {
	InternalDeliveryDateBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(AppSettings.getMenuConfig().isEditableDeliveryDateWhenAcceptingDeliveryInternal());
	}

	@Override
	public void setValue(final Object value) throws ApplicationException {
		AppSettings.getMenuConfig().setEditableDeliveryDateWhenAcceptingDeliveryInternal(((Boolean) value).booleanValue());
	}
}
