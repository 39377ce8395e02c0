package unnamed;

/**
 * Whether product photos are shown on the receipt; they need the image URL (Application/ReceiptItemPhotos).
 */
class ReceiptItemPhotosBinding extends ButtonBindingBase {

	ReceiptItemPhotosBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isReceiptItemPhotos());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setReceiptItemPhotos(((Boolean) value).booleanValue());
	}
}
