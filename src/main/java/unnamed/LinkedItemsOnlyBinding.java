package unnamed;

/**
 * Binds the mini market linked items only on product transfer flag of the menu configuration as a Boolean.
 */
class LinkedItemsOnlyBinding extends ButtonBindingBase {
	LinkedItemsOnlyBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(AppSettings.getMenuConfig().isProductTransferOnlyLinked());
	}

	@Override
	public void setValue(final Object value) throws ConfigException2 {
		AppSettings.getMenuConfig().setProductTransferOnlyLinked(((Boolean) value).booleanValue());
	}
}
