package unnamed;

/**
 * Whether quick sale keys show icons taken from the image URL (Application/UrlIconsOnQuickKeys).
 */
class UrlIconsOnQuickKeysBinding extends ButtonBindingBase {

	UrlIconsOnQuickKeysBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isUrlIconsOnQuickKeys());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setUrlIconsOnQuickKeys(((Boolean) value).booleanValue());
	}
}
