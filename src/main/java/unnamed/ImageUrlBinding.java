package unnamed;

/**
 * Address of the product image files, as ApplicationSettings.getProductImageUrl reads it (Application/ProductImageUrl).
 */
class ImageUrlBinding extends ButtonBindingBase {

	ImageUrlBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return owner.context.getSettings().getOptions().getProductImageUrl();
	}

	@Override
	public void setValue(Object value) {
		// Casts to String; the editor hands over the text as typed.
		owner.context.getSettings().getOptions().setProductImageUrl((String) value);
	}
}
