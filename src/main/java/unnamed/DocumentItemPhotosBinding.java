package unnamed;

/**
 * Whether product photos are shown on documents; they need the image URL (MiniMarket/DocumentItemPhotos).
 */
class DocumentItemPhotosBinding extends ButtonBindingBase {

	DocumentItemPhotosBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getDocumentParams().isDocumentItemPhotos());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getDocumentParams().setDocumentItemPhotos(((Boolean) value).booleanValue());
	}
}
